/*
 * Static helpers for an Android app, in three groups. TIFF readers walk a file's chain of image
 * directories, either to report each page's width and length or to decode one page into a Bitmap.
 * Mappings turn enum constants into input flags, dp padding pairs and Russian user-facing error
 * texts. View helpers style text views and set their padding, colors, backgrounds and link spans.
 * The padding and size helpers read the button size by casting the Context to PreviewStore, so any
 * Context passed to them must implement it. The class has no fields, so calls share no state.
 */
package app.util5;

import app.selection.PreviewStore;

import app.selection.ButtonSize;

import compat.ViewCompatHelper;

import app.compat.ViewTagHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.Gravity;

import app.document2.ErrorCode;

import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.zip.DataFormatException;

import app.selection.DialogAction;

import app.selection.SyncRole;

import app.callback.NoWhenBranchException;

import app.contextmenu.ImeAction;

import app.contextmenu.InputKind;

import app.view.SurfaceHost;

import app.signing.ui.RegistrationView;

import app.flow.AnnotationSpan;

import request.Action;

import app.shape.DefaultLayoutHelper;

import app.shape.EdgeTreatment;

import app.shape.CandidateState;

import app.shape.MaterialShapeDrawableState;

import app.display.DisplayConfig;

import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

import kotlin.jvm.internal.Intrinsics;

import app.common.util.CollectionUtils2;

import sidesheet.SideSheetHelper;

import tiff.Dimensions;

import tiff.Ifd;

import tiff.InvalidTiffException;

import widget.AppTextView;

public abstract class PassportUtils {
    /**
     * Ordinal 1 yields an EdgeTreatment; 0 and every other value, negatives included, fall back to
     * a DefaultLayoutHelper.
     */
    public static ViewUtils createStrategy(int i) {
        return i != 0 ? i != 1 ? new DefaultLayoutHelper() : new EdgeTreatment() : new DefaultLayoutHelper();
    }

    /**
     * Returns one Dimensions per image directory, in file order. Any I/O or format failure is
     * rethrown unchanged through sneakyThrow, even though no checked exception is declared.
     */
    public static ArrayList readImageDimensions(Path path) {
        try {
            Intrinsics.checkNotNullParameter(path, "file");
            FileChannel open = FileChannel.open(path, StandardOpenOption.READ);
            ArrayList arrayList2;
            try {
                Intrinsics.checkNotNull(open);
                ByteOrder byteOrderReadByteOrder = TiffIoUtils.readByteOrder(open);
                // Per the TIFF header layout, the 16-bit word after the byte-order mark must be
                // 42. The same byte order is then used for every later read.
                if (TiffIoUtils.readUInt16(open, byteOrderReadByteOrder) != 42) {
                    throw new InvalidTiffException();
                }
                // The first directory offset. A value of 0 or below means the file has no
                // directories, and the list stays empty.
                int int32 = TiffIoUtils.readInt32(open, byteOrderReadByteOrder);
                ArrayList arrayList = new ArrayList();
                HashSet<Integer> visitedOffsets = new HashSet<>();
                while (int32 > 0) {
                    // Remembering each visited offset stops a looping chain, for example a
                    // directory whose next offset points back at the first one, and reports it as
                    // invalid instead of running forever.
                    if (!visitedOffsets.add(int32)) {
                        throw new InvalidTiffException();
                    }
                    Ifd directory = TiffIoUtils.readDirectory(open, int32, byteOrderReadByteOrder);
                    arrayList.add(directory);
                    // The chain ends once a directory's next offset is 0 or negative.
                    int32 = directory.nextIfdOffset;
                }
                arrayList2 = new ArrayList(CollectionUtils2.capacityFor(arrayList));
                int size = arrayList.size();
                for (int index = 0; index < size; index++) {
                    Ifd ifd = (Ifd) arrayList.get(index);
                    // Width and length are read from each directory's own tags, using the byte
                    // order found in the header.
                    arrayList2.add(new Dimensions(SideSheetHelper.getImageWidth(ifd, byteOrderReadByteOrder), SideSheetHelper.getImageLength(ifd, byteOrderReadByteOrder)));
                }
            } catch (Throwable e) {
                // On failure the channel is closed before rethrowing, and a close error is
                // attached as suppressed so the first exception is kept. The normal path closes
                // the channel below.
                TiffIoUtils.closeSuppressed(open, e);
                throw e;
            }
            open.close();
            return arrayList2;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Maps by declaration order: ordinal 0 gives 0, 1 gives 6, 2 gives 5, and anything else
     * throws. Reordering ImeAction constants changes the result.
     */
    public static final int getInputFlags(ImeAction imeAction) {
        Intrinsics.checkNotNullParameter(imeAction, "<this>");
        int ordinal = imeAction.ordinal();
        if (ordinal == 0) {
            return 0;
        }
        if (ordinal == 1) {
            return 6;
        }
        if (ordinal == 2) {
            return 5;
        }
        throw new NoWhenBranchException();
    }

    /**
     * Maps InputKind by ordinal to an input-type bit set. Ordinals 1 and 2 share a value, and an
     * unknown ordinal throws NoWhenBranchException.
     */
    public static final int getInputType(InputKind inputKind) {
        switch (inputKind.ordinal()) {
            case 0:
                return 131185;
            case 1:
            case 2:
                return 8194;
            case 3:
                return 97;
            case 4:
                return 2;
            case 5:
                return 147457;
            case 6:
                return 131073;
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * Converts the default padding pair for the current button size from dp to pixels. The Context
     * must implement PreviewStore, or the cast throws ClassCastException.
     */
    public static final Size getDefaultSize(Context context) {
        return AppUtilsKt.dpSizeToSize(context, getDefaultPadding(((PreviewStore) context).getButtonSize()));
    }

    /**
     * Ordinal 0 gives the pair (12, 8) dp and ordinal 1 gives (16, 12). Each call builds a new
     * DPSize, so a caller may change it freely.
     */
    public static final DPSize getDefaultPadding(ButtonSize buttonSize) {
        Intrinsics.checkNotNullParameter(buttonSize, "<this>");
        int ordinal = buttonSize.ordinal();
        if (ordinal == 0) {
            return new DPSize(12.0f, 8.0f);
        }
        if (ordinal == 1) {
            return new DPSize(16.0f, 12.0f);
        }
        throw new NoWhenBranchException();
    }

    /**
     * Same as getDefaultSize but uses the smaller compact pair.
     */
    public static final Size getCompactSize(Context context) {
        return AppUtilsKt.dpSizeToSize(context, getCompactPadding(((PreviewStore) context).getButtonSize()));
    }

    /**
     * Ordinal 0 gives (4, 2) dp and ordinal 1 gives (8, 3). Any other ordinal throws.
     */
    public static final DPSize getCompactPadding(ButtonSize buttonSize) {
        Intrinsics.checkNotNullParameter(buttonSize, "<this>");
        int ordinal = buttonSize.ordinal();
        if (ordinal == 0) {
            return new DPSize(4.0f, 2.0f);
        }
        if (ordinal == 1) {
            return new DPSize(8.0f, 3.0f);
        }
        throw new NoWhenBranchException();
    }

    /**
     * The SLAVE section color with its alpha scaled by 0.5.
     */
    public static final int getDimmedColor(Context context) {
        return LayoutUtils.withAlpha(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE), 0.5f);
    }

    /**
     * Reuses the RegistrationView the host already shows if there is one. Otherwise it creates a
     * new one from the host's context and hands it to CommonUtils2.refreshVisibility first. Either
     * way the done handler ends up on that view.
     */
    public static final void attachDoneHandler(SurfaceHost surfaceHost, Action action) {
        RegistrationView registrationView;
        View surfacedView = surfaceHost.getSurfacedView();
        if (surfacedView instanceof RegistrationView) {
            registrationView = (RegistrationView) surfacedView;
        } else {
            registrationView = null;
        }
        if (registrationView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            registrationView = new RegistrationView(context);
            CommonUtils2.refreshVisibility(surfaceHost, registrationView);
        }
        registrationView.setDoneHandler(action);
    }

    /**
     * Decodes only the directory at index i, counting from 0 along the chain. An index outside the
     * chain's length makes the list lookup throw IndexOutOfBoundsException, which closes the
     * channel through the catch below.
     */
    public static Bitmap decodeThumbnail(Path path, int i, Size size) throws IOException, DataFormatException {
        Intrinsics.checkNotNullParameter(path, "file");
        FileChannel fileChannelOpen = FileChannel.open(path, StandardOpenOption.READ);
        Bitmap bitmap;
        try {
            Intrinsics.checkNotNull(fileChannelOpen);
            ByteOrder byteOrderReadByteOrder = TiffIoUtils.readByteOrder(fileChannelOpen);
            if (TiffIoUtils.readUInt16(fileChannelOpen, byteOrderReadByteOrder) != 42) {
                throw new InvalidTiffException();
            }
            int int32 = TiffIoUtils.readInt32(fileChannelOpen, byteOrderReadByteOrder);
            ArrayList arrayList = new ArrayList();
            HashSet<Integer> visitedOffsets = new HashSet<>();
            // The same chain walk as in readImageDimensions: a repeated offset is treated as an
            // invalid file, and an offset of 0 or below ends the walk.
            while (int32 > 0) {
                if (!visitedOffsets.add(int32)) {
                    throw new InvalidTiffException();
                }
                Ifd directory = TiffIoUtils.readDirectory(fileChannelOpen, int32, byteOrderReadByteOrder);
                arrayList.add(directory);
                int32 = directory.nextIfdOffset;
            }
            // The channel stays open during decoding because ImageCertUtil reads the image data
            // from it.
            bitmap = ImageCertUtil.decodeTiffBitmap(fileChannelOpen, (Ifd) arrayList.get(i), byteOrderReadByteOrder, size);
        } catch (Throwable e) {
            TiffIoUtils.closeSuppressed(fileChannelOpen, e);
            throw e;
        }
        fileChannelOpen.close();
        return bitmap;
    }

    /**
     * Returns at once unless the elevation overlay exists and is enabled. Otherwise it adds up the
     * elevation of every View ancestor. For example, parents at elevation 2 and 4 give 6.
     */
    public static void updateTopOffset(View view, CandidateState shapeBackgroundDrawable) {
        DisplayConfig displayConfig = shapeBackgroundDrawable.state.elevationOverlay;
        if (displayConfig == null || !displayConfig.enabled) {
            return;
        }
        ViewParent parent = view.getParent();
        float offset = 0.0f;
        // The walk stops at the first parent that is not a View, such as the top of the hierarchy
        // or a null parent.
        while (parent instanceof View) {
            View view2 = (View) parent;
            WeakHashMap weakHashMap = ViewTagHelper.tags;
            offset += ViewCompatHelper.getElevation(view2);
            parent = parent.getParent();
        }
        MaterialShapeDrawableState state = shapeBackgroundDrawable.state;
        // The shape is only rebuilt when the summed value differs from the stored one, so repeated
        // calls with an unchanged hierarchy do no work.
        if (state.translationX != offset) {
            state.translationX = offset;
            shapeBackgroundDrawable.updateShape();
        }
    }

    /**
     * Resolves the theme attribute with references followed, so resourceId is the final drawable
     * the theme points to.
     */
    public static final void applySelectableBackground(View view) {
        TypedValue typedValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.actionBarItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
    }

    /**
     * Text without Annotation spans is set as is. Otherwise each annotation whose key is "link"
     * gets, over its exact range, an AnnotationSpan bound to this view and a foreground color
     * span.
     */
    public static final void setTextWithLinks(AppTextView appTextView, CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(appTextView, "<this>");
        // The builder is only a copy used to find annotation spans and their positions. The spans
        // themselves are added to the separate SpannableString.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
        Annotation[] annotationArr = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), Annotation.class);
        Intrinsics.checkNotNull(annotationArr);
        if (annotationArr.length == 0) {
            appTextView.setText(charSequence);
            return;
        }
        SpannableString spannableString = new SpannableString(spannableStringBuilder);
        for (Annotation annotation : annotationArr) {
            // Annotations with any other key keep their copied span but get no link span or color.
            if (Intrinsics.areEqual(annotation.getKey(), "link")) {
                int spanStart = spannableStringBuilder.getSpanStart(annotation);
                int spanEnd = spannableStringBuilder.getSpanEnd(annotation);
                Context context = appTextView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.DO);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(statusColor);
                spannableString.setSpan(new AnnotationSpan(annotation, appTextView), spanStart, spanEnd, 33);
                spannableString.setSpan(foregroundColorSpan, spanStart, spanEnd, 33);
            }
        }
        appTextView.setText(spannableString);
    }

    /**
     * Takes the default padding for the button size and doubles its height value. For example, a
     * height of 8 dp becomes 16 dp. The width value is used for the left and right padding and the
     * doubled height for the top and bottom, each converted to pixels.
     */
    public static final void applyDefaultPadding(View view) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize defaultPadding = getDefaultPadding(((PreviewStore) context).getButtonSize());
        float f2 = defaultPadding.height * 2;
        // The doubling changes only this call's own DPSize, since getDefaultPadding returns a new
        // object each time.
        defaultPadding.height = f2;
        float fA = defaultPadding.width;
        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int iJ = AppUtilsKt.dpToPx(context2, fA);
        Context context3 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        int iJ2 = AppUtilsKt.dpToPx(context3, f2);
        Context context4 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        int iJ3 = AppUtilsKt.dpToPx(context4, fA);
        Context context5 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        view.setPadding(iJ, iJ2, iJ3, AppUtilsKt.dpToPx(context5, f2));
    }

    /**
     * Single-line-style heading: text cut with an ellipsis at the end, the platform Material
     * headline appearance, the MASTER section color, and padding from getDefaultSize.
     */
    public static final void styleHeadline(android.widget.TextView appTextView) {
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        Intrinsics.checkNotNullExpressionValue(appTextView.getContext(), "getContext(...)");
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        Context context = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        Context context2 = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        ViewHelpers.setPaddingSize(appTextView, getDefaultSize(context2));
    }

    /**
     * Body text aligned to the start, in the STOP status color. LinkMovementMethod is set so spans
     * added by setTextWithLinks can receive touches. Padding comes from applyDefaultPadding, so
     * the vertical padding is twice the default height value.
     */
    public static final void styleBody(AppTextView appTextView) {
        appTextView.setGravity(Gravity.START);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        Intrinsics.checkNotNullExpressionValue(appTextView.getContext(), "getContext(...)");
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        Context context = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        appTextView.setTextColor(StatusUiUtils.getStatusColor(context, DialogAction.STOP));
        appTextView.setMovementMethod(LinkMovementMethod.getInstance());
        applyDefaultPadding(appTextView);
    }

    /**
     * Whether the certificate request form marks a numeric field: true when it holds a value that
     * the check of its type (INN, INNLE, OGRN, OGRNIP) rejects. A missing or empty value and the
     * other types are not marked.
     */
    public static final boolean isValidFormattedValue(app.certificate.request.FormField field) {
        // A null or empty value returns false before any check, so an unfilled field is never
        // marked.
        String value = field.value;
        if (value == null || value.isEmpty()) {
            return false;
        }
        switch (field.type) {
            case INN:
                return !DataUtils.isValidInn12(value);
            case INNLE:
                return !DataUtils.isValidInn10(value);
            case OGRN:
                return !DataUtils.isValidOgrn13(value);
            case OGRNIP:
                return !DataUtils.isValidOgrnip15(value);
            default:
                return false;
        }
    }

    /**
     * true selects the SLAVE section color and false the MASTER one.
     */
    public static final int getTextColor(Context context, boolean z) {
        return StatusUiUtils.getSectionColor(context, z ? SyncRole.SLAVE : SyncRole.MASTER);
    }

    /**
     * Picks a fixed Russian message by the ErrorCode ordinal. It depends on enum declaration
     * order, so inserting or moving a constant shifts every later message. Ordinals above 56 throw
     * NoWhenBranchException.
     */
    public static final String getErrorMessage(ErrorCode errorCode) {
        Intrinsics.checkNotNullParameter(errorCode, "<this>");
        switch (errorCode.ordinal()) {
            // Ordinals 0 to 7 cover passport scanning and authentication failures, including
            // server, connection and NFC problems.
            case 0:
                return "Не удалось выполнить сканирование, так как паспорт не поддерживает биометрическую аутентификацию, либо поврежден.";
            case 1:
                return "Не удалось соединиться с сервером проверки паспорта. Возможно, сеть или сервер недоступны. Проверьте подключение и попробуйте выполнить сканирование еще раз.";
            case 2:
                return "Сбой сервера проверки паспорта. Попробуйте выполнить сканирование еще раз.";
            case 3:
                return "Не удалось выполнить аутентификацию в биометрический паспорт. Возможно, вы указали неверные данные. Проверьте паспортные данные и выполните сканирование еще раз.";
            case 4:
                return "Не удалось выполнить аутентификацию в биометрический паспорт. Поднесите ваше устройство к биометрическому паспорту и выполните сканирование еще раз.";
            case 5:
                return "Сбой при сканировании паспорта. Поднесите ваше устройство к биометрическому паспорту и выполните сканирование еще раз.";
            case 6:
                return "Не удалось обнаружить паспорт. Поднесите ваше устройство к биометрическому паспорту и выполните сканирование еще раз.";
            case 7:
                return "Возможно ваше устройство не поддерживает чтение NFC-меток паспорта или доступ к использованию модуля NFC ограничен. Проверьте настройки, включите NFC и разрешите приложению его использование.";
            // Ordinals 8 to 21 cover certificate, cryptography, password and integrity-check
            // failures.
            case 8:
                return "Срок действия сертификата истек";
            case 9:
                return "Не удалось обработать сертификат";
            case 10:
                return "Срок действия сертификата не наступил";
            case 11:
                return "Не удалось верифицировать сертификат";
            case 12:
                return "Не удалось расшифровать файл";
            case 13:
                return "Сбой в работе криптографических библиотек";
            case 14:
                return "Неверный формат запроса на выпуск сертификата";
            case 15:
                return "Неверный пароль";
            case 16:
                return "Криптографические ключи не найдены";
            case 17:
                return "Криптографический токен не открыт";
            case 18:
                return "Проверка целостности не пройдена.\nЧтобы обеспечить безопасность и конфиденциальность ваших данных, рекомендуем перезапустить приложение.";
            case 19:
                return "Превышено количество попыток ввода пароля. Попробуйте еще раз через несколько минут.";
            case 20:
                return "Не удалось вычислить контрольную сумму";
            case 21:
                return "Не удалось сгенерировать случайное число";
            // Ordinals 22 to 34 cover account, identification and SMS-code problems, and a removed
            // contact.
            case 22:
                return "Данные вашего аккаунта не найдены.\nОбратитесь к администратору или войдите под другим аккаунтом";
            case 23:
                return "Доступ к аккаунту заблокирован, т.к. вы аутентифицировались в ЕСИА под другой учетной записью, чем была использована при регистрации в приложении.\nДля продолжения работы удалите данные и выполните повторную регистрацию.";
            case 24:
                return "Данные вашего аккаунта были перенесены и теперь используются на другом устройстве. Вы не можете продолжить работу с вашим аккаунтом на этом устройстве.";
            case 25:
                return "Приложению требуется обновление\nДля продолжения работы обновите его до новой версии";
            case 26:
                return "Не удалось подтвердить идентификацию, так как личные данные указаны неверно.";
            case 27:
                return "Для выполнения идентификации ваша учетная запись на портале Госуслуг должна быть подтверждена.";
            case 28:
                return "Не удалось подтвердить удаленную идентификацию. Проверьте ваши данные и попробуйте еще раз.";
            case 29:
                return "Удаленная идентификация пользователя недоступна. Выберите другой способ идентификации.";
            case 30:
                return "Звонок автоинформатора недоступен. Попробуйте повторить позже.";
            case 31:
                return "Превышено количество попыток ввода СМС-кода";
            case 32:
                return "Время действия СМС-кода истекло";
            case 33:
                return "Неверный СМС-код";
            case 34:
                return "Контрагент удален";
            // Ordinals 35 to 56 cover file, server-response, connection and generic operation
            // failures.
            case 35:
                return "Не удалось обработать файл. Возможно, файл или используемый сертификат поврежден.";
            case 36:
                return "Файл не найден";
            case 37:
                return "Неподдерживаемый тип документа. Попробуйте выбрать другой xml-файл.";
            case 38:
                return "Сервер не смог выполнить запрос (ошибка при обработке данных). Попробуйте повторить позже или обновите приложение.";
            case 39:
                return "Сервер не смог выполнить запрос (произошла внутренняя ошибка). Попробуйте повторить позже или обновите приложение.";
            case 40:
                return "Объект не найден";
            case 41:
                return "Не удалось получить секретный ключ";
            case 42:
                return "Не удалось зарегистрировать сертификат на TLS GateWay.\n\nПовторная попытка будет предпринята через несколько секунд.";
            case 43:
                return "Группа удалена";
            case 44:
                return "Задача удалена";
            case 45:
                return "Не зарегистрированный телефонный номер.";
            case 46:
                return "Не удалось загрузить файл";
            case 47:
                return "TLS-сертификат не найден";
            case 48:
                return "Сертификат для подписания документа не найден";
            case 49:
                return "Ошибка при загрузке содержимого вэб-страницы, некоторые элементы могут отображаться некорректно";
            case 50:
                return "Не удалось установить соединение с сервером";
            case 51:
                return "Не удалось установить безопасное соединение с сервером";
            case 52:
                return "Не удалось обработать полученный ответ";
            case 53:
                return "Сбой при работе с файлом";
            case 54:
                return "Операция отменена";
            case 55:
                return "Не удалось выполнить криптографическую операцию";
            case 56:
                return "При выполнении операции произошла ошибка";
            default:
                throw new NoWhenBranchException();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
