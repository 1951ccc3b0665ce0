/*
 * A timer task that takes the store's lock and, when the store has data and FolderStore.isDirty
 * reports changes, saves it with the reason autosave. Holding the lock keeps the save from
 * overlapping other code synchronized on the same object.
 */
package unnamed;

import java.util.TimerTask;

import calrarel.CalraRel;

public final class AutosaveTask extends TimerTask
{
	private final FolderStore store;
	public AutosaveTask(FolderStore store)
	{
		this.store = store;
	}
	public final void run()
	{
		synchronized (store.lock)
		{
			if ((store.data != null) && (FolderStore.isDirty(store)))
			{
				store.save(false,"autosave");
			}
		}
	}

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("be");
	}
	public static void staticSuperCleaningRoutine()
	{
	}
}
