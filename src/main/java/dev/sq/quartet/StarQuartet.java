package dev.sq.quartet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared constants of Star Quartet. */
public final class StarQuartet {
    public static final Logger LOGGER = LoggerFactory.getLogger("star_quartet");

    private StarQuartet() {
    }
}
