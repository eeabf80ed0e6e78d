@file:JvmName("RegionTitles")

package text

import app.auth.outer.PageUtils
import app.selection.RegionItem

/** The region's full name, as the region pickers list and filter it. */
val RegionItem.title: String
    get() = PageUtils.getRegionName(this)
