/*
 * Decides whether each mixin is applied by reading an IfMod annotation from the mixin's bytecode.
 * A mixin without the annotation is always applied. An annotated mixin is applied only when the
 * named mod is loaded and, if a version predicate is given, the mod's version satisfies it. The
 * remaining hooks do nothing or return null.
 */
package dev.jaldevio.boids.asm;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.Annotations;

public class BoidsMixinPlugin implements IMixinConfigPlugin {

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        try {
            // The class is read as an ASM node rather than loaded; visibleAnnotations holds only
            // RUNTIME-retained annotations, so IfMod must keep that retention to be seen.
            var annotationNodes = MixinService.getService().getBytecodeProvider().getClassNode(mixinClassName).visibleAnnotations;
            var node = Annotations.get(annotationNodes, Type.getDescriptor(IfMod.class));

            if (node == null) {
                return true;
            }

            String requiredModId = Annotations.getValue(node, "value");
            // ASM annotation nodes store only explicitly written values, so IfMod's declared
            // default is absent and must be supplied here.
            String requiredModVersion = Annotations.getValue(node, "version", "");

            // A mod that is not loaded yields an empty Optional, so the mixin is skipped.
            return FabricLoader.getInstance().getModContainer(requiredModId)
                .map(modContainer -> {
                    if (requiredModVersion.isEmpty()) {
                        return true;
                    }

                    Version version = modContainer.getMetadata().getVersion();

                    try {
                        // For example, a version of ">=2.0.0" accepts a loaded 2.1.0 and rejects
                        // 1.9.0.
                        VersionPredicate predicate = VersionPredicate.parse(requiredModVersion);
                        return predicate.test(version);
                    } catch (VersionParsingException e) {
                        // The lambda cannot throw checked exceptions, so a malformed predicate is
                        // rethrown unchecked and fails mixin setup.
                        throw new RuntimeException(e);
                    }
                }).orElse(false);

        } catch (ClassNotFoundException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
