// Stand-in for Fabric Loader's VersionPredicate: matches one exact version.
package net.fabricmc.loader.api.metadata.version;

import java.util.function.Predicate;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

public interface VersionPredicate extends Predicate<Version> {
    static VersionPredicate parse(String predicate) throws VersionParsingException {
        // Exact text match only, unlike Fabric's range-parsing predicate.
        return version -> version.text().equals(predicate);
    }
}
