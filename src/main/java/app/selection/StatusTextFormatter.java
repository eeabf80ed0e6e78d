/*
 * Turns certificate, contractor and signature-workflow states into Russian display titles, each
 * paired with a role kind or a sticker state. No method keeps state between calls. Enum ordinals
 * pick fixed titles, and a timestamp, when given, is formatted into the text through the shared
 * date formatters or formatDateAndTime. describeRoleState is static; the other methods are reached
 * through INSTANCE.
 */
package app.selection;

import app.cache.DateFormatters;
import app.dispatch.TypefaceCompatBase;
import app.document2.Role;
import app.document2.RoleWithTitle;
import app.document2.StickerState;
import app.document2.StickerWithTitle;
import app.hash.StringUtils;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorStatus;
import app.util5.BaseCallbackAdapter;
import app.util5.MapValueExtractorsKt;
import app.util5.NetworkAndIntentUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;

public final class StatusTextFormatter {
   public static final StatusTextFormatter INSTANCE = new StatusTextFormatter();

   public static RoleWithTitle describeRoleState(
      SignerRole role, CertificateStatus certificateState, Long validUntil
   ) {
      // The role kind follows SignerRole's ordinal: 0 is entrepreneur, 1 and 2 are legal, 3 and 4
      // are individual, and any other ordinal throws. Reordering that enum therefore changes the
      // result.
      Role roleKind;
      switch (role.ordinal()) {
         case 0:
            roleKind = Role.ENTREPRENEUR;
            break;
         case 1:
         case 2:
            roleKind = Role.LEGAL;
            break;
         case 3:
         case 4:
            roleKind = Role.INDIVIDUAL;
            break;
         default:
            throw new A2.o_2();
      }

      String title;
      // The date title needs both ISSUED and a validUntil value. For example, ISSUED with a
      // timestamp gives the long-formatted date after the prefix, while ISSUED without one falls
      // through to the ordinal switch.
      if (certificateState == CertificateStatus.ISSUED && validUntil != null) {
         Object[] args = new Object[1];
         LocalDateTime time = BaseCallbackAdapter.toLocalDateTime(validUntil);
         Object formatter = DateFormatters.longFormatter.getValue();
         args[0] = time.format((DateTimeFormatter)formatter);
         title = String.format("Действителен до %s", Arrays.copyOf(args, 1));
      } else {
         // The other cases pick a fixed title by ordinal, and several ordinals share one: 0, 1 and
         // 3 give the creation title, and 4 and 7 give the reissue title.
         switch (certificateState.ordinal()) {
            case 0:
            case 1:
            case 3:
               title = "Создание сертификата";
               break;
            case 2:
               title = "Истекший сертификат";
               break;
            case 4:
            case 7:
               title = "Перевыпуск сертификата";
               break;
            case 5:
               title = "Действующий сертификат";
               break;
            case 6:
               title = "Сертификат перевыпущен";
               break;
            case 8:
               title = "Отозванный сертификат";
               break;
            case 9:
               title = "Сертификат не создан";
               break;
            default:
               throw new A2.o_2();
         }
      }

      return new RoleWithTitle(roleKind, title);
   }

   /**
    * Joins the INN and KPP lines with a newline, skipping any null part, and returns null when
    * both are null. For example, inn "7701" with kpp null gives "ИНН 7701", and setting both gives
    * two lines.
    */
   public final String formatTaxIds(String inn, String kpp) {
      String result = "";
      if (inn != null) {
         result = StringUtils.concat("", String.format("ИНН %s", Arrays.copyOf(new Object[]{inn}, 1)));
      }

      if (kpp != null) {
         if (result.length() > 0) {
            result = StringUtils.concat(result, "\n");
         }

         result = StringUtils.concat(result, String.format("КПП %s", Arrays.copyOf(new Object[]{kpp}, 1)));
      }

      if (result.length() > 0) {
         return result;
      }

      return null;
   }

   public final StickerWithTitle describeDatedStatus(EdoContractorDatedStatus datedStatus) {
      EdoContractorStatus status = datedStatus.status;
      int ordinal = status.ordinal();
      // Only ordinal 0 counts as active and gets READY. Ordinals 1 to 4 get fixed titles, with
      // WAIT for 3 and DISABLE for the rest, and any higher ordinal throws.
      if (ordinal != 0) {
         StickerState disabled = StickerState.DISABLE;
         switch (ordinal) {
            case 1:
               return new StickerWithTitle(disabled, "Удален");
            case 2:
               return new StickerWithTitle(disabled, "Отклонен");
            case 3:
               return new StickerWithTitle(StickerState.WAIT, "Приглашен");
            case 4:
               return new StickerWithTitle(disabled, "Не приглашен");
            default:
               throw new A2.o_2();
         }
      }

      Long activeSince = datedStatus.time;
      String title;
      // The active title carries the short-formatted date when a time is known; otherwise it is
      // the bare word.
      if (activeSince != null) {
         Object[] args = new Object[1];
         LocalDateTime time = BaseCallbackAdapter.toLocalDateTime(activeSince);
         Object formatter = DateFormatters.shortFormatter.getValue();
         args[0] = time.format((DateTimeFormatter)formatter);
         title = String.format("Активен с %s", Arrays.copyOf(args, 1));
      } else {
         title = "Активен";
      }

      return new StickerWithTitle(StickerState.READY, title);
   }

   /**
    * The sticker always comes from mapStatusToMessage for the state. Its title is replaced only
    * for document signing: state ordinal 3 gets a signed title picked by qualification ordinal and
    * role ordinal, and ordinal 21 with a timestamp gets a received title with the date and time.
    */
   public final StickerWithTitle describeSignature(
      WorkflowType type, SignerRole role, Qualification certificateVariant, WorkflowState state, String title, Long timestamp
   ) {
      StickerWithTitle sticker = TypefaceCompatBase.mapStatusToMessage(state);
      String stateTitle;
      if (type == WorkflowType.DOCUMENT_SIGNING) {
         int stateOrdinal = state.ordinal();
         if (stateOrdinal == 3) {
            // Qualification 0 selects the УНЭП titles and 1 the УКЭП ones. Role suffixes are
            // grouped as in describeRoleState, except that ordinals 3 and 4 get different suffixes
            // here.
            switch (certificateVariant.ordinal()) {
               case 0:
                  switch (role.ordinal()) {
                     case 0:
                        stateTitle = "Подписано УНЭП ИП";
                        break;
                     case 1:
                     case 2:
                        stateTitle = "Подписано УНЭП ЮЛ";
                        break;
                     case 3:
                        stateTitle = "Подписано УНЭП ФЛ";
                        break;
                     case 4:
                        stateTitle = "Подписано УНЭП ДЛ";
                        break;
                     default:
                        throw new A2.o_2();
                  }
                  break;
               case 1:
                  switch (role.ordinal()) {
                     case 0:
                        stateTitle = "Подписано УКЭП ИП";
                        break;
                     case 1:
                     case 2:
                        stateTitle = "Подписано УКЭП ЮЛ";
                        break;
                     case 3:
                        stateTitle = "Подписано УКЭП ФЛ";
                        break;
                     case 4:
                        stateTitle = "Подписано УКЭП ДЛ";
                        break;
                     default:
                        throw new A2.o_2();
                  }
                  break;
               default:
                  throw new A2.o_2();
            }
         } else if (stateOrdinal == 21 && timestamp != null) {
            stateTitle = String.format(
               "Получено %s", Arrays.copyOf(new Object[]{NetworkAndIntentUtils.formatDateAndTime(timestamp.longValue())}, 1)
            );
         } else {
            stateTitle = sticker.title;
         }
      } else {
         stateTitle = sticker.title;
      }

      // In a terminal state the title argument is discarded, and the computed title is used,
      // followed by a space and the formatted timestamp when one is present. In any other state a
      // non-null title argument is kept as is.
      if (MapValueExtractorsKt.isTerminalState(state)) {
         if (timestamp != null) {
            String formatted = NetworkAndIntentUtils.formatDateAndTime(timestamp.longValue());
            title = stateTitle + " " + formatted;
         } else {
            title = stateTitle;
         }
      } else if (title == null) {
         title = stateTitle;
      }

      return new StickerWithTitle(sticker.sticker, title);
   }
}
