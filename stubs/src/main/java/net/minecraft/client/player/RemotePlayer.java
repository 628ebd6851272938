// Stand-in for Minecraft's RemotePlayer: another player on a client; its aiStep does its own lerp step without super.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class RemotePlayer extends Player {
    public RemotePlayer(Level level) { super(level); }

    @Override
    public void aiStep() { lerpStep(); }
}
