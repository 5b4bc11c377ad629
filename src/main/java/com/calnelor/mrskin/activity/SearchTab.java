package com.calnelor.mrskin.activity;

/**
 * Title_name: SearchTab
 * description: searchTab tab选项
 */
enum SearchTab {
    SEARCH_TAB_BRAND,
    SEARCH_TAB_CATEGORY,
    SEARCH_TAB_EFFICACY,
    SEARCH_TAB_EXPERIENCE,
    SEARCH_TAB_INFORMATION
}
