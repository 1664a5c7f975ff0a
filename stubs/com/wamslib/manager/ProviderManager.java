package com.wamslib.manager;

/** Stand-in for WAMS's ProviderManager (the maker's ad mediation library, not served): the loaded start ad. */
public class ProviderManager {
}
