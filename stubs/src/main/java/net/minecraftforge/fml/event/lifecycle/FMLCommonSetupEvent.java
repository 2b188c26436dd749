// Stand-in for Forge's common setup event; queued work runs when the loader drains it.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) { work.add(task); return new CompletableFuture<>(); }
    public void runQueuedWork() { work.forEach(Runnable::run); work.clear(); }
}
