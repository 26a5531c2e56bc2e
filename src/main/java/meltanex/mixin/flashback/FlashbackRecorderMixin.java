/*
 * Adds this program's own packets to a replay recorder's custom snapshot by handing the recorder's
 * packet consumer to FlashbackCompat.
 */
package meltanex.mixin.flashback;

import java.util.function.Consumer;

import meltanex.FlashbackCompat;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.moulberry.flashback.record.Recorder", remap = false)
@SuppressWarnings("UnusedMixin")
public class FlashbackRecorderMixin {
	@Inject(method = "writeCustomSnapshot", at = @At("TAIL"), remap = false, require = 0)
	private void mts$writeCustomSnapshot(Consumer<Packet<? super ClientGamePacketListener>> consumer, CallbackInfo ci) {
		// Running at the tail puts these packets after the ones the recorder has already written;
		// with require = 0, the hook is skipped if the method is missing.
		FlashbackCompat.writeCustomSnapshot(consumer);
	}
}
