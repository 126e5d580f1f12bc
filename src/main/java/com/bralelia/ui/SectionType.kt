package com.bralelia.ui

/**
 * The six My Bids sections of WinningActivity, in its order: section n (1..6) is the value whose
 * ordinal is n - 1. Bid history is main, Starline or Gali Disawar, and so is win history. The
 * names travel in the "extra_initial_section" extra and in the saved state.
 */
enum class SectionType {
    /**
     * Order and names are both stored. Reordering shifts the section numbers, and renaming breaks
     * saved state.
     */
    BID,
    STARLINE_BID,
    GALI_DISAWAR_BID,
    WIN,
    STARLINE_WIN,
    GALI_DISAWAR_WIN
}
