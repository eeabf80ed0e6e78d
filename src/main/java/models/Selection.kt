package models

/** What the user picked for a scan to work on. */
interface Selection
