/*
 * Checks that the plugin applies an IfMod-annotated mixin only when the sodium version, set via
 * the fabric.mod.sodium property that the stub FabricLoader reports, equals the annotation's
 * version.
 */
package dev.jaldevio.boids.asm;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.service.MixinService;

public class BoidsMixinPluginTest {

    @IfMod(value = "sodium", version = "0.5.8")
    static class SodiumMixin {
    }

    public void testAppliesMixinOnlyForLoadedModVersion() throws Exception {
        var node = new ClassNode();
        // ClassReader loads the nested class's bytecode by binary name, so the annotation is read
        // from bytes.
        new ClassReader(SodiumMixin.class.getName()).accept(node, 0);
        try (var mixinService = mockStatic(MixinService.class, RETURNS_DEEP_STUBS)) {
            // Deep stubs allow stubbing the chained call, so mixin name "Mixin" resolves to that
            // node.
            when(MixinService.getService().getBytecodeProvider().getClassNode("Mixin")).thenReturn(node);
            var plugin = new BoidsMixinPlugin();
            assert !plugin.shouldApplyMixin("Target", "Mixin");
            System.setProperty("fabric.mod.sodium", "0.4.11");
            assert !plugin.shouldApplyMixin("Target", "Mixin");
            System.setProperty("fabric.mod.sodium", "0.5.8");
            assert plugin.shouldApplyMixin("Target", "Mixin");
        }
    }
}
