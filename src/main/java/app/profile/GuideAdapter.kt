/*
 * Backs a list-style profile screen with certificate rows, a variable list of guide rows and a
 * fixed block of closing rows, all inside one adapter. Each position falls into one of three
 * ranges, taken in order: every CandidateState entry, then every entry of screen.guides, then a
 * single separator slot followed by every CustomerRow entry. getItemViewType turns a position into
 * a type from 0 to 4, onCreateViewHolder builds the matching holder, and onBindViewHolder fills it
 * in. All three read the same availability flags on screen, so they must agree on which rows are
 * shown. A row whose flag is off still takes up its position but gets type 0 and is never bound.
 */
package app.profile

import android.view.ViewGroup
import app.caption.ActionTask
import app.guides.fromWireName
import app.util4.spanPosition
import app.recycler.ConsumerRole
import app.recycler.ViewHolder
import app.selection.AccessoryType
import app.selection.DialogAction
import app.selection.MatchPosition
import app.strings.title
import app.util5.KeyEventCompat.htmlLinksToSpans
import app.views.separatorInsets
import app.views.setTextSafely
import app.views.styleSubtitleText
import widget.AppTextView
import idpoint.impl_window.common.common.PresentationContextHost
import app.picker.CaptionCell
import app.picker.TitleRow as CellButtonView
import app.picker.GroupedCellHolder
import app.picker.SeparatorView
import model.GuideType

/**
 * Reads every flag, list and callback target from the screen it is given, so a changed flag only
 * shows up once rows are rebound.
 */
class GuideAdapter(val screen: ProfileView) : ConsumerRole() {
    /**
     * The total count is fixed apart from the guides. The when expressions below name 19
     * CandidateState and 6 CustomerRow entries, so 3 guides give 19 + 3 + 1 + 6 = 29 positions.
     * The extra 1 is the separator slot between the guides and the customer rows.
     */
    override fun getItemCount(): Int = CandidateState.entries.size + screen.guides.size + 1 + CustomerRow.entries.size

    /**
     * Type 1 is a text cell and type 2 a button cell, both wrapped in GroupedCellHolder. Type 3 is
     * a CaptionCell, type 4 a SeparatorView built with 2, and 0 a SeparatorView built with 0. Rows
     * whose feature is off return 0.
     */
    override fun getItemViewType(position: Int): Int {
        val stateCount = CandidateState.entries.size
        if (position < stateCount) {
            return when (CandidateState.entries[position]) {
                CandidateState.TRUST_CERTS_HEADER -> 4
                CandidateState.TRUST_CERTS_ENTRY -> 1
                // The CA row exists only with trusted certificates. That same flag decides whether
                // the row above it is bound as LEADING or SINGLE.
                CandidateState.CA_CERTS_ENTRY -> if (screen.trustedCertificatesAvailable) 1 else 0
                CandidateState.QUAL_CERT_HEADER -> 4
                CandidateState.QUAL_CERT_ENTRY -> if (screen.qualifiedCertificateIssuingAvailable) 1 else 0
                CandidateState.QUAL_CERT_CAPTION -> if (screen.qualifiedCertificateIssuingAvailable) 3 else 0
                CandidateState.QUAL_CERT_FOOTER -> if (screen.qualifiedCertificateIssuingAvailable) 4 else 0
                CandidateState.ORG_CERT_ENTRY -> if (screen.organizationCertificateIssuingAvailable) 1 else 0
                CandidateState.ORG_CERT_CAPTION -> if (screen.organizationCertificateIssuingAvailable) 3 else 0
                CandidateState.ORG_CERT_FOOTER -> if (screen.organizationCertificateIssuingAvailable) 4 else 0
                CandidateState.FNS_CERT_ENTRY -> if (screen.fnsCertificateIssuingAvailable) 1 else 0
                CandidateState.FNS_CERT_CAPTION -> if (screen.fnsCertificateIssuingAvailable) 3 else 0
                CandidateState.FNS_CERT_FOOTER -> if (screen.fnsCertificateIssuingAvailable) 4 else 0
                CandidateState.SERVICE_CERT_ENTRY -> if (screen.serviceCertificateIssuingAvailable) 1 else 0
                CandidateState.SERVICE_CERT_CAPTION -> if (screen.serviceCertificateIssuingAvailable) 3 else 0
                CandidateState.SERVICE_CERT_FOOTER -> if (screen.serviceCertificateIssuingAvailable) 4 else 0
                CandidateState.INTEGRITY_ENTRY -> 1
                CandidateState.INTEGRITY_CAPTION -> 3
                CandidateState.INTEGRITY_FOOTER -> 4
            }
        }

        // For example, with 19 state rows, position 21 gives offset 2, which is the third guide.
        val offset = position - stateCount

        if (offset < screen.guides.size) {
            return 1
        }

        var section = offset - screen.guides.size

        // The first slot after the guides is a type 4 separator only when there is at least one
        // guide; otherwise it falls back to type 0.
        if (section == 0) {
            return if (screen.guides.isNotEmpty()) 4 else 0
        }

        // Shifts past the separator slot so the result can index CustomerRow. With 19 states and 3
        // guides, position 23 gives section 1, which becomes 0 here and selects ABOUT.
        section--

        return when (CustomerRow.entries[section]) {
            CustomerRow.ABOUT -> 1
            CustomerRow.FEEDBACK_ENTRY -> 1
            CustomerRow.EXIT -> 1
            CustomerRow.EXIT_FOOTER -> 4
            CustomerRow.DELETE_DATA -> 2
            CustomerRow.DELETE_DATA_FOOTER -> 4
        }
    }

    /**
     * Splits the positions the same way as getItemViewType and casts the holder to the class that
     * onCreateViewHolder made for that type. If a cast here did not match the type returned for
     * the same position, it would throw ClassCastException.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val stateCount = CandidateState.entries.size

        if (position < stateCount) {
            when (CandidateState.entries[position]) {
                // Header and footer rows are plain separators, so there is nothing to fill in.
                CandidateState.TRUST_CERTS_HEADER -> {}
                CandidateState.TRUST_CERTS_ENTRY -> {
                    val holder = viewHolder as GroupedCellHolder
                    // LEADING when the CA row follows, so the two rows are positioned as a pair.
                    // SINGLE when this row stands alone.
                    holder.cell.setPosition(if (screen.trustedCertificatesAvailable) MatchPosition.LEADING else MatchPosition.SINGLE)
                    val view = holder.wrappedView
                    holder.setSeparatorInsets(separatorInsets(view))
                    holder.setAccessory(AccessoryType.DISCLOSURE)
                    holder.setIndicatorActive(false)
                    setTextSafely(view, "Мои сертификаты")

                    // Each fixed row passes its own integer code to ProfileHandlerDispatch: 0, 5,
                    // 6, 7, 8, 9 and 10 here, and 1, 3 and 4 in the customer rows.
                    holder.setOnTapListener(ProfileHandlerDispatch(screen, 0))
                }
                CandidateState.CA_CERTS_ENTRY -> {
                    // This guard repeats the flag test in getItemViewType, so the
                    // GroupedCellHolder cast runs only when the row really was created as type 1.
                    if (screen.trustedCertificatesAvailable) {
                        val holder = viewHolder as GroupedCellHolder
                        holder.cell.setPosition(MatchPosition.TRAILING)
                        val view = holder.wrappedView
                        holder.setSeparatorInsets(separatorInsets(view))
                        holder.setAccessory(AccessoryType.DISCLOSURE)
                        holder.setIndicatorActive(false)
                        // Resolves the host's presentation appearance; the title text itself is fixed
                        (screen.context.applicationContext as PresentationContextHost).component().presentation().ui.appearance
                        setTextSafely(view, "Сертификаты УЦ")

                        holder.setOnTapListener(ProfileHandlerDispatch(screen, 5))
                    }
                }
                CandidateState.QUAL_CERT_HEADER -> {}
                CandidateState.QUAL_CERT_ENTRY -> {
                    if (screen.qualifiedCertificateIssuingAvailable) {
                        val holder = viewHolder as GroupedCellHolder
                        holder.cell.setPosition(MatchPosition.SINGLE)
                        val view = holder.wrappedView
                        holder.setSeparatorInsets(separatorInsets(view))
                        holder.setAccessory(AccessoryType.DISCLOSURE)
                        // While issuing is active, the indicator is on for this row.
                        holder.setIndicatorActive(screen.qualifiedCertificateIssuingActive)
                        setTextSafely(view, "Получить сертификат УКЭП ФЛ")

                        // A listener is set only when issuing is available and not already
                        // running. While a run is active it gets null, so this row cannot start a
                        // second run.
                        val tap = if (screen.qualifiedCertificateIssuingAvailable && !screen.qualifiedCertificateIssuingActive) {
                            ProfileHandlerDispatch(screen, 6)
                        } else {
                            null
                        }

                        holder.setOnTapListener(tap)
                    }
                }
                CandidateState.QUAL_CERT_CAPTION -> {
                    if (screen.qualifiedCertificateIssuingAvailable) {
                        // This caption holds an HTML anchor and goes through htmlLinksToSpans
                        // before setText. Plain captions, such as the organization one, are passed
                        // to setText as they are.
                        val text = "Доступен гражданам РФ. Потребуется подтвердить личность <a href=\"https://www.gosuslugi.ru/help/faq/state_key/1304238?fromMain=true\">одним из способов</a>"

                        // The cast matches type 3 from getItemViewType, which is returned only
                        // under the same availability flag.
                        val caption = viewHolder as CaptionCell

                        caption.setText(htmlLinksToSpans(text))
                    }
                }
                CandidateState.QUAL_CERT_FOOTER -> {}
                CandidateState.ORG_CERT_ENTRY -> {
                    if (screen.organizationCertificateIssuingAvailable) {
                        val holder = viewHolder as GroupedCellHolder
                        holder.cell.setPosition(MatchPosition.SINGLE)
                        val view = holder.wrappedView
                        holder.setSeparatorInsets(separatorInsets(view))
                        holder.setAccessory(AccessoryType.DISCLOSURE)
                        holder.setIndicatorActive(screen.organizationCertificateIssuingActive)
                        setTextSafely(view, "Получить сертификат УКЭП ЮЛ или ИП")

                        val tap = if (screen.organizationCertificateIssuingAvailable && !screen.organizationCertificateIssuingActive) {
                            ProfileHandlerDispatch(screen, 7)
                        } else {
                            null
                        }

                        holder.setOnTapListener(tap)
                    }
                }
                CandidateState.ORG_CERT_CAPTION -> {
                    if (screen.organizationCertificateIssuingAvailable) {
                        // The text matches the FNS caption word for word; the two rows differ only
                        // in their flag and the code their entry row dispatches.
                        val text = "Доступен руководителям организаций и индивидуальным предпринимателям"
                        val caption = viewHolder as CaptionCell
                        caption.setText(text)
                    }
                }
                CandidateState.ORG_CERT_FOOTER -> {}
                CandidateState.FNS_CERT_ENTRY -> {
                    if (screen.fnsCertificateIssuingAvailable) {
                        val holder = viewHolder as GroupedCellHolder
                        holder.cell.setPosition(MatchPosition.SINGLE)
                        val view = holder.wrappedView
                        holder.setSeparatorInsets(separatorInsets(view))
                        holder.setAccessory(AccessoryType.DISCLOSURE)
                        holder.setIndicatorActive(screen.fnsCertificateIssuingActive)
                        setTextSafely(view, "Получить сертификат УКЭП ЮЛ или ИП в ФНС")

                        val tap = if (screen.fnsCertificateIssuingAvailable && !screen.fnsCertificateIssuingActive) {
                            ProfileHandlerDispatch(screen, 8)
                        } else {
                            null
                        }

                        holder.setOnTapListener(tap)
                    }
                }
                CandidateState.FNS_CERT_CAPTION -> {
                    if (screen.fnsCertificateIssuingAvailable) {
                        val text = "Доступен руководителям организаций и индивидуальным предпринимателям"
                        val caption = viewHolder as CaptionCell
                        caption.setText(text)
                    }
                }
                CandidateState.FNS_CERT_FOOTER -> {}
                CandidateState.SERVICE_CERT_ENTRY -> {
                    if (screen.serviceCertificateIssuingAvailable) {
                        val holder = viewHolder as GroupedCellHolder
                        holder.cell.setPosition(MatchPosition.SINGLE)
                        val view = holder.wrappedView
                        holder.setSeparatorInsets(separatorInsets(view))
                        holder.setAccessory(AccessoryType.DISCLOSURE)
                        holder.setIndicatorActive(screen.serviceCertificateIssuingActive)
                        setTextSafely(view, "Получить сертификат УКЭП ДЛ")

                        val tap = if (screen.serviceCertificateIssuingAvailable && !screen.serviceCertificateIssuingActive) {
                            ProfileHandlerDispatch(screen, 9)
                        } else {
                            null
                        }

                        holder.setOnTapListener(tap)
                    }
                }
                CandidateState.SERVICE_CERT_CAPTION -> {
                    if (screen.serviceCertificateIssuingAvailable) {
                        // Like the qualified caption, this one holds an anchor and so is converted
                        // with htmlLinksToSpans.
                        val text = "Доступен должностным лицам — <a href=\"https://www.gosuslugi.ru/help/faq/state_key/174590789\">госслужащим, сотрудникам бюджетных организаций</a>"
                        val caption = viewHolder as CaptionCell
                        caption.setText(htmlLinksToSpans(text))
                    }
                }
                CandidateState.SERVICE_CERT_FOOTER -> {}
                // Unlike the certificate rows, the integrity entry, caption and footer are always
                // shown; no flag gates them.
                CandidateState.INTEGRITY_ENTRY -> {
                    val holder = viewHolder as GroupedCellHolder
                    holder.cell.setPosition(MatchPosition.SINGLE)
                    val view = holder.wrappedView
                    holder.setSeparatorInsets(separatorInsets(view))
                    holder.setAccessory(AccessoryType.DISCLOSURE)
                    holder.setIndicatorActive(screen.tokenInspectionActive)
                    setTextSafely(view, "Проверка целостности")

                    // While tokenInspectionActive is true, the row shows its indicator and gets no
                    // listener, so a new inspection cannot be started from it.
                    val tap = if (screen.tokenInspectionActive) null else ProfileHandlerDispatch(screen, 10)
                    holder.setOnTapListener(tap)
                }
                CandidateState.INTEGRITY_CAPTION -> {
                    val text = "Используйте проверку целостности, чтобы убедиться в безопасности и конфиденциальности ваших данных"
                    (viewHolder as CaptionCell).setText(text)
                }
                CandidateState.INTEGRITY_FOOTER -> {}
            }

            return
        }

        // Offsets below the guide count index straight into screen.guides.
        val offset = position - stateCount

        if (offset < screen.guides.size) {
            val item = screen.guides[offset]

            val holder = viewHolder as GroupedCellHolder
            // The cell position comes from spanPosition, given the guide's index and the total
            // guide count.
            holder.cell.setPosition(spanPosition(offset, screen.guides.size))
            val view = holder.wrappedView
            holder.setSeparatorInsets(separatorInsets(view))
            holder.setAccessory(AccessoryType.DISCLOSURE)
            holder.setIndicatorActive(false)
            // fromWireName may return null, because its result is read with a safe call.
            val kind = GuideType.fromWireName(item.identifier)
            val temp = item.title

            // An explicit item.title takes priority. Otherwise the title of the GuideType parsed
            // from the identifier is used. If the identifier is unknown and there is no title,
            // caption is null and setTextSafely receives null.
            val caption = if (temp == null) {
                kind?.title
            } else {
                temp
            }

            when (kind) {
                null -> {}
                GuideType.ACCESSIBILITY,
                GuideType.AGREEMENT,
                GuideType.COMPATIBLE_SERVICES,
                GuideType.PERSONAL_DATA -> {}
            }

            setTextSafely(view, caption)

            // The tap handler gets the item, its holder and the screen. Any navigation for a guide
            // is left to ActionTask.
            holder.setOnTapListener(ActionTask(item, holder, screen))

            return
        }

        // rem is 0 for the separator slot, which was created as a SeparatorView and needs no
        // binding.
        val rem = offset - screen.guides.size

        if (rem == 0) {
            return
        }

        // The index is rem - 1 because the separator slot comes before the first CustomerRow
        // entry.
        val cursor = CustomerRow.entries[rem - 1]

        when (cursor) {
            CustomerRow.ABOUT -> {
                val holder = viewHolder as GroupedCellHolder
                // ABOUT is LEADING, FEEDBACK_ENTRY is ANY and EXIT is TRAILING, so the three rows
                // are positioned as one run. DELETE_DATA below stands alone as SINGLE.
                holder.cell.setPosition(MatchPosition.LEADING)
                val view = holder.wrappedView
                holder.setSeparatorInsets(separatorInsets(view))
                holder.setAccessory(AccessoryType.DISCLOSURE)
                holder.setIndicatorActive(false)
                (screen.context.applicationContext as PresentationContextHost).component().presentation().ui.appearance
                setTextSafely(view, "О приложении")

                holder.setOnTapListener(ProfileHandlerDispatch(screen, 1))
            }
            CustomerRow.FEEDBACK_ENTRY -> {
                val holder = viewHolder as GroupedCellHolder
                holder.cell.setPosition(MatchPosition.ANY)
                val view = holder.wrappedView
                holder.setSeparatorInsets(separatorInsets(view))
                holder.setAccessory(AccessoryType.DISCLOSURE)
                holder.setIndicatorActive(screen.reportSendingActive)
                // The screen's own clickability follows reportSendingActive. The EXIT bind sets it
                // the same way, so either row being rebound re-applies it.
                screen.setClickable(!screen.reportSendingActive)
                (screen.context.applicationContext as PresentationContextHost).component().presentation().ui.appearance
                setTextSafely(view, "Отправить отчет в службу поддержки")

                // This row alone gives ProfileHandlerDispatch the holder instead of an integer
                // code. The listener is dropped while a report is being sent.
                val tap = if (screen.reportSendingActive) null else ProfileHandlerDispatch(screen, holder)
                holder.setOnTapListener(tap)
            }
            CustomerRow.EXIT -> {
                val holder = viewHolder as GroupedCellHolder
                holder.cell.setPosition(MatchPosition.TRAILING)
                val view = holder.wrappedView
                holder.setSeparatorInsets(separatorInsets(view))
                holder.setAccessory(AccessoryType.DISCLOSURE)
                holder.setIndicatorActive(false)
                screen.setClickable(!screen.reportSendingActive)
                (screen.context.applicationContext as PresentationContextHost).component().presentation().ui.appearance
                setTextSafely(view, "Выйти")

                holder.setOnTapListener(ProfileHandlerDispatch(screen, 3))
            }
            CustomerRow.EXIT_FOOTER -> {}
            CustomerRow.DELETE_DATA -> {
                val holder = viewHolder as GroupedCellHolder
                holder.cell.setPosition(MatchPosition.SINGLE)
                // DELETE_DATA is type 2, so its wrapped view is the CellButtonView built in
                // onCreateViewHolder. Its separator insets come from the button, not from
                // separatorInsets.
                val button = holder.wrappedView as CellButtonView
                holder.setSeparatorInsets(button.cellSeparatorInsets)
                (screen.context.applicationContext as PresentationContextHost).component().presentation().ui.appearance
                button.setTitle("Удалить данные")

                holder.setOnTapListener(ProfileHandlerDispatch(screen, 4))
            }
            CustomerRow.DELETE_DATA_FOOTER -> {}
        }
    }

    /**
     * Types 1 and 2 fall through to the GroupedCellHolder wrap at the end. Types 3, 4 and any
     * other value return early with their own view, and that early return is what keeps those
     * views out of GroupedCellHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (viewType == 1) {
            (parent.context.applicationContext as PresentationContextHost).component().presentation().ui.appearance.javaClass
            // A new text view is created for every type 1 holder; the binds later set its text and
            // tap behavior.
            val textView = AppTextView(parent.context, null)
            textView.styleSubtitleText()
            textView
        } else if (viewType == 2) {
            val button = CellButtonView(parent.context)
            // The button is set up once with DialogAction.STOP status and a centered title; the
            // bind step only changes its title text.
            button.setTitleStatus(DialogAction.STOP)
            button.setTitleCentered(true)
            button
        } else if (viewType == 3) {
            return CaptionCell(parent.context)
        } else if (viewType == 4) {
            // Headers, footers and the guide separator share type 4. Type 0 is the catch-all
            // branch below, and that is where rows hidden by their flags end up.
            return SeparatorView(parent.context, 2)
        } else {
            return SeparatorView(parent.context, 0)
        }

        return GroupedCellHolder(view)
    }
}
