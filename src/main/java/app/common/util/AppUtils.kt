/*
 * Turns the form's address, field, region and title items into sheet rows and view types, and
 * builds those item lists from bank and contact records. Also resolves theme attributes to
 * integers or easing interpolators, and builds a twelve-pointed star path. Map helpers size and
 * fill maps from pair objects through mapCapacity and putPairs. Other helpers close resources, fit
 * icons to a fixed measured size, compute SHA-1 and show each contractor invitation step. The
 * object keeps no state, so its methods can be called in any order.
 */
package app.common.util

import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import app.callback.NoWhenBranchException
import app.contextmenu.TextFieldRow
import app.form3.AddressEditCallback
import app.form3.AddressItem
import app.form3.FieldItem
import app.form3.Item
import app.form3.ItemKind
import app.form3.RegionItem
import app.form3.SwitchTitleView
import app.form3.TitleItem
import app.hash.StringUtils
import app.model2.EdoFormBank
import app.model2.EdoFormContact
import Ia.f_2 as KeyValuePair
import app.path.PathNode
import app.picker.PlainCellHolder
import app.presentation.bridge.addSuppressed
import app.request.CardBinder
import app.ui.util.parsePathData
import app.util5.resolveThemeAttr
import app.util5.AppUtilsKt.reverseRange
import widget.AppIconView
import app.util.range.IntProgressionIterator
import app.jalronia.JalroNiaClickHandler
import app.jalronia.JalroNiaCommandHandler
import app.jalronia.JalroNiaFragment
import app.jalronia.SearchData
import app.model2.EdoAbonent
import app.roaming.AbonentsStepView
import app.roaming.FieldView
import app.util.ResourceUtils
import app.util5.emptyBundle
import app.util5.refreshVisibility
import app.util5.setFragmentResult
import contractor.model.AvailableContractors
import contractor.model.ContractorState
import contractor.model.FetchingAbonent
import contractor.model.InvitationFailed
import contractor.model.InvitationSending
import contractor.model.InvitationSucceeded
import contractor.model.WaitContractorData
import helpers.showLoading
import java.security.MessageDigest
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.sin

object AppUtils {
    /**
     * Casts the holder's view by item kind, so the view must have been created for
     * getSheetItemType's type. AddressItem, FieldItem and RegionItem rows need a TextFieldRow, and
     * TitleItem needs a SwitchTitleView. A row with isLast set gets a null separator, and
     * TitleItem rows never have their separator touched.
     */
    fun bindSheetItem(item: Item, holder: PlainCellHolder, isLast: Boolean, callback: CardBinder<*>) {
        val wrappedView = holder.wrappedView
        if (item is AddressItem) {
            val textFieldRow = wrappedView as TextFieldRow
            holder.separatorKind =
                if (isLast) null else textFieldRow.getPreferredSeparatorInsets()
            textFieldRow.setTitle("Адрес")
            textFieldRow.setTextPlaceholder("Укажите адрес")
            val address = item.address
            // Joins the parts that are not null with ", ", in fixed order from zip code to
            // apartment. Each part adds the separator only once the text is non-empty. For
            // example, zip "101000", a region with no name but code "77", and building "5" give
            // "101000, 77, 5".
            var addressDesc = address.zipCode ?: ""
            val region = address.region
            if (region != null) {
                if (addressDesc.length > 0) {
                    addressDesc = StringUtils.append(addressDesc, ", ")
                }
                addressDesc =
                    StringUtils.append(addressDesc, region.name ?: region.code)
            }
            if (address.district != null) {
                if (addressDesc.length > 0) {
                    addressDesc = StringUtils.append(addressDesc, ", ")
                }
                addressDesc =
                    StringUtils.append(addressDesc, address.district)
            }
            if (address.city != null) {
                if (addressDesc.length > 0) {
                    addressDesc = StringUtils.append(addressDesc, ", ")
                }
                addressDesc =
                    StringUtils.append(addressDesc, address.city)
            }
            if (address.locality != null) {
                if (addressDesc.length > 0) {
                    addressDesc = StringUtils.append(addressDesc, ", ")
                }
                addressDesc =
                    StringUtils.append(addressDesc, address.locality)
            }
            if (address.street != null) {
                if (addressDesc.length > 0) {
                    addressDesc = StringUtils.append(addressDesc, ", ")
                }
                addressDesc =
                    StringUtils.append(addressDesc, address.street)
            }
            if (address.building != null) {
                if (addressDesc.length > 0) {
                    addressDesc = StringUtils.append(addressDesc, ", ")
                }
                addressDesc =
                    StringUtils.append(addressDesc, address.building)
            }
            if (address.corps != null) {
                if (addressDesc.length > 0) {
                    addressDesc = StringUtils.append(addressDesc, ", ")
                }
                addressDesc =
                    StringUtils.append(addressDesc, address.corps)
            }
            if (address.apartment != null) {
                if (addressDesc.length > 0) {
                    addressDesc = StringUtils.append(addressDesc, ", ")
                }
                addressDesc =
                    StringUtils.append(addressDesc, address.apartment)
            }
            // Passes null rather than an empty string when no address part is set.
            textFieldRow.setText(if (addressDesc.length > 0) addressDesc else null)
            // Address rows pass 0 to AddressEditCallback and region rows pass 1, so one callback
            // type serves both rows.
            holder.setOnTapListener(AddressEditCallback(callback, item, 0))
        } else if (item is FieldItem) {
            val textFieldRow = wrappedView as TextFieldRow
            holder.separatorKind =
                if (isLast) null else textFieldRow.getPreferredSeparatorInsets()
            textFieldRow.setTitle(item.title)
            textFieldRow.setTextPlaceholder(item.hint)
            textFieldRow.setText(item.value)
        } else if (item is RegionItem) {
            val textFieldRow = wrappedView as TextFieldRow
            holder.separatorKind =
                if (isLast) null else textFieldRow.getPreferredSeparatorInsets()
            textFieldRow.setTitle("Регион")
            textFieldRow.setTextPlaceholder("Выберите регион")
            val region = item.address.region
            textFieldRow.setText(
                if (region == null) null else region.name ?: region.code
            )
            holder.setOnTapListener(AddressEditCallback(callback, item, 1))
        } else if (item is TitleItem) {
            (wrappedView as SwitchTitleView).setTitle(item.title)
        } else {
            throw NoWhenBranchException()
        }
    }

    @JvmStatic
    fun closeResource(obj: AutoCloseable?, cause: Throwable?) {
        if (obj == null) {
            return
        }
        // With no pending failure the resource is simply closed, and any exception from close
        // propagates.
        if (cause == null) {
            if (obj is AutoCloseable) {
                obj.close()
                return
            }
            if (obj is ExecutorService) {
                val executorService = obj as ExecutorService
                if (executorService == ForkJoinPool.commonPool()) {
                    return
                }
                if (executorService.isTerminated) {
                    return
                }
                executorService.shutdown()
                var interrupted = false
                var terminated = false
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            executorService.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                return
            }
            if (obj is TypedArray) {
                obj.recycle()
                return
            }
            if (obj is MediaMetadataRetriever) {
                obj.release()
                return
            }
            if (obj is MediaDrm) {
                obj.release()
                return
            }
            throw IllegalArgumentException()
        }
        // When a failure is already in flight, an exception from close is attached to it as
        // suppressed. The original failure stays the one the caller sees.
        try {
            obj.close()
        } catch (closeException: Throwable) {
            addSuppressed(cause, closeException)
        }
    }

    @JvmStatic
    fun createDodecagonPath(
        center: PointF,
        radius: Float
    ): Path {
        // Computes the rotation step's sine and cosine once, so each loop step is just a matrix
        // rotation of the current point.
        val sin =
            sin((6.2831855f / (12 * 2.0f)).toDouble()).toFloat()
        val cos =
            cos((6.2831855f / (12 * 2.0f)).toDouble()).toFloat()
        var x = 0.0f
        var y = 1.0f
        val path = Path()
        // Builds the star on a unit circle starting at (0, 1), then scales and moves it all at
        // once at the end.
        path.moveTo(0.0f, 1.0f)
        // Each step rotates by half a segment, alternating between an inner circle of radius sqrt(2/3) and the unit circle.
        val intProgressionIterator = reverseRange(0, 12).iterator() as IntProgressionIterator
        while (intProgressionIterator.hasNext) {
            intProgressionIterator.nextInt()
            val innerX = (y * sin) + (x * cos)
            val innerY = (y * cos) - (x * sin)
            path.lineTo(innerX * 0.8164966f, innerY * 0.8164966f)
            // Rotates again from the inner vertex and keeps the unrotated length, so this outer
            // vertex lies back on the unit circle and becomes the next step's start.
            x = (innerY * sin) + (innerX * cos)
            y = (innerY * cos) - (innerX * sin)
            path.lineTo(x, y)
        }
        path.close()
        // Scaling is set before the translation is appended, so the centre offset is not
        // multiplied by radius. With radius 10 and centre (50, 50) the start vertex (0, 1) lands
        // at (50, 60).
        val matrix = Matrix()
        matrix.setScale(radius, radius)
        matrix.postTranslate(center.x, center.y)
        path.transform(matrix)
        return path
    }

    /**
     * Returns the positions of the rows that open the address editor, in list order. For example,
     * [Title, Address, Field, Region] gives [1, 3].
     */
    fun collectAddressIndices(items: List<Item>): ArrayList<Int> {
        return items.mapIndexedNotNullTo(
            ArrayList<Int>()
        ) { index: Int, item: Item ->
            if (item is AddressItem || item is RegionItem) index else null
        }
    }

    /**
     * AddressItem and RegionItem share one view type, since both bind to a TextFieldRow. Values
     * come from ItemKind ordinals plus 100, so reordering that enum changes every returned type.
     */
    fun getSheetItemType(item: Item): Int {
        return (if (item is AddressItem) {
            ItemKind.ADDRESS
        } else if (item is FieldItem) {
            ItemKind.FIELD
        } else if (item is RegionItem) {
            ItemKind.ADDRESS
        } else if (item is TitleItem) {
            ItemKind.TITLE
        } else {
            throw NoWhenBranchException()
        }).ordinal + 100
    }

    @JvmStatic
    @Suppress("NOTHING_TO_INLINE")
    inline fun <K, V> Map<K, V>.getOrFail(key: K): V {
        // get returns null both for a missing key and for a key mapped to null. containsKey is
        // checked only in the null case, so a stored null is returned rather than treated as
        // missing.
        val value = get(key)
        if (value == null && !containsKey(key)) {
            throw NoSuchElementException("Key $key is missing in the map.")
        } else {
            @Suppress("UNCHECKED_CAST")
            return value as V
        }
    }

    /**
     * True for the last position or any later one, including position 0 of an empty list. It is
     * also true when the next item is a TitleItem. For example, with size 3, position 2 gives
     * true.
     */
    fun isFollowedByTitle(position: Int, list: List<Item>): Boolean =
        position >= list.size - 1 || list[position + 1] is TitleItem

    fun resolveIntAttr(context: Context, attributeId: Int, default: Int): Int {
        val value = context.resolveThemeAttr(attributeId)
        // Only decimal integer attributes are used; any other type, including hex integers, or an
        // unresolved attribute yields default.
        return if (value != null && value.type == TypedValue.TYPE_INT_DEC) value.data else default
    }

    fun resolveMotionEasing(
        context: Context,
        id: Int,
        default: Interpolator?
    ): TimeInterpolator? {
        val value = TypedValue()
        // References are resolved, so a missing attribute returns default but any found value must
        // end up a string.
        if (!context.theme.resolveAttribute(id, value, true)) {
            return default
        }
        if (value.type != TypedValue.TYPE_STRING) {
            throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
        }
        val string = "${value.string}"
        // An @interpolator reference resolves to its resource's file path string, which matches
        // neither format. That string falls through to loading by resource id.
        if (string.isWrappedCall("cubic-bezier") || string.isWrappedCall("path")) {
            if (string.isWrappedCall("cubic-bezier")) {
                // Drops the "cubic-bezier(" prefix of 13 characters and the closing parenthesis,
                // then splits on commas. Trailing empty pieces are dropped, so
                // "cubic-bezier(0.2,0,0,1,)" still yields 4 points.
                val split: List<String> =
                    string.substring(13, string.length - 1).split(",".toRegex()).dropLastWhile { it.isEmpty() }
                val strArr: Array<String> = split.toTypedArray()
                if (strArr.size == 4) {
                    val parseControlPoint: Float = parseControlPoint(0, strArr)
                    val parseControlPoint2: Float = parseControlPoint(1, strArr)
                    val parseControlPoint3: Float = parseControlPoint(2, strArr)
                    return PathInterpolator(
                        parseControlPoint,
                        parseControlPoint2,
                        parseControlPoint3,
                        parseControlPoint(3, strArr)
                    )
                }
                throw IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + strArr.size)
            } else if (string.isWrappedCall("path")) {
                // Drops the "path(" prefix of 5 characters and the closing parenthesis, leaving
                // SVG-style path data.
                val substring = string.substring(5, string.length - 1)
                val path = Path()
                val parsePathData: Array<PathNode> = parsePathData(substring)
                try {
                    PathNode.appendToPath(parsePathData, path)
                } catch (e: RuntimeException) {
                    // Wraps parse failures with the offending path text so a bad theme value can
                    // be located.
                    throw RuntimeException("Error in parsing $substring", e)
                }
                return PathInterpolator(path)
            } else {
                throw IllegalArgumentException("Invalid motion easing type: " + string)
            }
        } else {
            return AnimationUtils.loadInterpolator(context, value.resourceId)
        }
    }

    fun parseControlPoint(index: Int, controlPoints: Array<String>): Float {
        // Whitespace around a number is allowed, so " 0.2" parses, while non-numeric text throws
        // NumberFormatException.
        val value = controlPoints[index].toFloat()
        // All four values, including the y coordinates, must lie within 0..1 inclusive, so
        // overshooting curves are rejected.
        return if (value < 0 || value > 1) throw IllegalArgumentException(
            "Motion easing control point value must be between 0 and 1; instead got: " + value
        ) else value
    }

    fun String.isWrappedCall(type: String): Boolean {
        // Checks only the prefix and the trailing parenthesis; the content in between is validated
        // by the caller's parsing.
        return startsWith("$type(") && endsWith(")")
    }

    /** The name TitleLabelView gives fitBitmapToView for its end icon. */
    @JvmStatic
    fun applyStyle(view: ImageView, bitmap: Bitmap) = fitBitmapToView(view, bitmap)

    @JvmStatic
    fun fitBitmapToView(view: ImageView, bitmap: Bitmap) {
        // CENTER keeps the bitmap unscaled, and the exact measure below makes the view exactly the
        // bitmap's size.
        view.setScaleType(ImageView.ScaleType.CENTER)
        view.setImageBitmap(bitmap)
        // EXACTLY: the view is measured at exactly the bitmap's pixel size.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                bitmap.width,
                1073741824
            ), View.MeasureSpec.makeMeasureSpec(bitmap.height, View.MeasureSpec.EXACTLY)
        )
    }

    /** The name CertificateRowView gives [fitSizeToView] for its role icon. */
    @JvmStatic
    fun applySize(view: AppIconView, size: SizeF) = fitSizeToView(view, size)

    @JvmStatic
    fun fitSizeToView(view: AppIconView, size: SizeF) {
        view.setScaleType(ImageView.ScaleType.CENTER)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                size.width.toInt(),
                1073741824
            ),
            View.MeasureSpec.makeMeasureSpec(size.height.toInt(), View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * Returns a capacity large enough for expectedSize entries under the default 0.75 load factor.
     * For example, 2 gives 3, and 4 gives (4 / 0.75 + 1) = 6.33, truncated to 6.
     */
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < 1073741824 -> (expectedSize.toFloat() / .75f + 1.0f).toInt()
        // any large value
        else -> Integer.MAX_VALUE
    }

    /** Typed as the caller's map (its key and value are the pair's own). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <K, V> singletonMapOf(pair: KeyValuePair): Map<K, V> {
        // Yields an immutable one-entry map built from the pair's j and k.
        return Collections.singletonMap(pair.j, pair.k) as Map<K, V>
    }

    /** Typed as the caller's map (its keys and values are the pairs' own). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <K, V> mapOfPairs(vararg pairs: KeyValuePair): Map<K, V> {
        // No pairs gives the shared empty map; otherwise the result is a mutable map in insertion
        // order.
        if (pairs.size > 0) {
            val map = LinkedHashMap<Any?, Any?>(mapCapacity(pairs.size))
            putPairs(map, pairs)
            return map as Map<K, V>
        }
        return emptyMap()
    }

    /** Typed as the caller's map (its keys and values are the pairs' own). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <K, V> linkedMapOfPairs(vararg pairs: KeyValuePair): LinkedHashMap<K, V> {
        // Unlike mapOfPairs, this always returns a new mutable map, even for no pairs.
        val map = LinkedHashMap<Any?, Any?>(mapCapacity(pairs.size))
        putPairs(map, pairs)
        return map as LinkedHashMap<K, V>
    }

    fun mergeMaps(map: LinkedHashMap<Any?, Any?>, other: Map<Any?, Any?>): LinkedHashMap<Any?, Any?> {
        // Copies first so neither input changes; on duplicate keys the entry from other wins.
        val result = LinkedHashMap<Any?, Any?>(map)
        result.putAll(other)
        return result
    }

    fun putPairs(map: LinkedHashMap<Any?, Any?>, pairs: Array<out KeyValuePair>) {
        for (pair in pairs) {
            // A repeated j overwrites the earlier k but keeps the position where that key first
            // appeared.
            map.put(pair.j, pair.k)
        }
    }

    /**
     * Sizes the result by list length, so at one entry it returns an immutable singleton rather
     * than a LinkedHashMap.
     */
    fun toMap(list: ArrayList<KeyValuePair>): Map<Any?, Any?> {
        return when (list.size) {
            0 -> emptyMap()
            1 -> singletonMapOf(list[0])
            else -> {
                val map = LinkedHashMap<Any?, Any?>(mapCapacity(list.size))
                val size = list.size
                for (index in 0 until size) {
                    val pair = list[index]
                    map.put(pair.j, pair.k)
                }
                map
            }
        }
    }

    /** The name the HTTP loaders give [toReadOnlyMap]: a copy of the headers that later changes to map leave alone. */
    @JvmStatic
    fun copyMapSafely(map: LinkedHashMap<Any?, Any?>): Map<Any?, Any?> = toReadOnlyMap(map)

    fun toReadOnlyMap(map: LinkedHashMap<Any?, Any?>): Map<Any?, Any?> {
        // Always builds a new map, so later changes to map do not show through. Zero and one
        // entries give immutable maps, and more give a LinkedHashMap copy.
        return when (map.size) {
            0 -> emptyMap()
            1 -> {
                val entry = map.entries.iterator().next()
                Collections.singletonMap(entry.key, entry.value)
            }
            else -> LinkedHashMap<Any?, Any?>(map)
        }
    }

    @JvmStatic
    fun sha1Digest(input: ByteArray): ByteArray {
        // Gets a fresh MessageDigest per call, so no digest state is shared between threads. The
        // result is always 20 bytes, even for empty input.
        val digest: MessageDigest = MessageDigest.getInstance("SHA-1")
        val result = digest.digest(input)
        return result
    }


    /**
     * Adds one read-only field per value that is not null, in fixed order. It returns null rather
     * than an empty list when none is set.
     */
    fun buildBankDetailItems(bank: EdoFormBank): ArrayList<Item>? {
        val items = ArrayList<Item>()
        bank.name?.let { items.add((FieldItem("Наименование банка", "Наименование банка", it))) }
        bank.bik?.let { items.add((FieldItem("БИК", "БИК", it))) }
        bank.cs?.let { items.add((FieldItem("Кор. счет банка", "Кор. счет банка", it))) }
        bank.rs?.let {
            items.add(
                FieldItem(
                    "Номер банковского счета",
                    "Номер банковского счета",
                    it
                )
            )
        }
        return items.takeIf { it.isNotEmpty() }
    }

    /**
     * Same pattern as the bank items: phone then e-mail, null when neither is present.
     */
    fun buildContactItems(contact: EdoFormContact): ArrayList<Item>? {
        val items = ArrayList<Item>()
        contact.phone?.let { items.add((FieldItem("Телефон", "Телефон", it))) }
        contact.email?.let { items.add((FieldItem("E-mail", "E-mail", it))) }
        return items.takeIf { it.isNotEmpty() }
    }

    /**
     * Shows the contractor invitation step on the screen's surface: the search form (filled from
     * the view model's support) while the contractor's data is awaited, a spinner while searching
     * or sending, the abonents found to invite one of, and a warning leading back to the form when
     * the invitation failed. A sent invitation is the screen's result.
     */
    @JvmStatic
    fun presentStep(fragment: JalroNiaFragment, step: ContractorState) {
        val surface = fragment.surfaceHost()
        when (step) {
            is WaitContractorData -> {
                // Reuses a FieldView already on the surface so repeated steps keep the same form.
                // Only a newly created one is passed to refreshVisibility.
                val form = (surface.surfacedView as? FieldView)
                    ?: FieldView(surface.context).also { surface.refreshVisibility(it) }
                form.data = (fragment.getViewModel().support as SearchData?)?.data
                form.doneHandler = JalroNiaCommandHandler(fragment, 0)
            }
            FetchingAbonent.INSTANCE -> surface.showLoading("Поиск контрагента")
            is AvailableContractors -> {
                val view = (surface.surfacedView as? AbonentsStepView)
                    ?: AbonentsStepView(surface.context).also { surface.refreshVisibility(it) }
                // Each new step replaces the list and the selection handler on the reused view.
                view.abonents = step.availableContractors as List<EdoAbonent>
                view.abonentDidSelectHandler = { JalroNiaCommandHandler(fragment, 1).invoke(it) }
            }
            InvitationSending.INSTANCE -> surface.showLoading("Отправка приглашения")
            InvitationFailed.INSTANCE ->
                ResourceUtils.showWarning(surface, "Не удалось отправить приглашение", JalroNiaClickHandler(fragment, 0))
            InvitationSucceeded.INSTANCE ->
                setFragmentResult(fragment, fragment.arguments?.getString("RESULT_REQUEST_KEY_ARGUMENT") ?: "", emptyBundle())
            else -> throw IllegalArgumentException("Unknown invitation step $step")
        }
    }
}
