package it.zenvetra.datamodel24h;

/**
 * What an adv overlay does when it is accepted.
 */
public enum Actions {
    APP, URL
}
