package me.ralrira.pac.api;

/** A module an add-on hands to PACAPI.addCustomModule. */
public interface PACModule {
}
