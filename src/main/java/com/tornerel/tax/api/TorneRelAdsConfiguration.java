package com.tornerel.tax.api;

/**
 * The app's configuration as TorneRelAdsCore keeps it; nothing reads a member of it yet.
 */
public class TorneRelAdsConfiguration {
}
