// Stand-in for Fabric Loader.
package net.fabricmc.loader.api;

import java.util.Optional;

public class FabricLoader {
    public static FabricLoader getInstance() {
        return new FabricLoader();
    }

    public Optional<Mod> getModContainer(String id) {
        // Reads system properties, unlike Fabric Loader, which lists loaded mods.
        return Optional.ofNullable(System.getProperty("fabric.mod." + id)).map(version -> new Mod(new Version(version)));
    }

    public record Mod(Version getVersion) {
        public Mod getMetadata() {
            return this;
        }
    }
}
