/*
 * A cache entry that, when executed, calls saveNow on the MetadataCache it was given.
 */
package unnamed;

public final class ClosingTask extends CacheEntry 
{
	private final MetadataCache task;
	public ClosingTask(MetadataCache file, String string, Bucket bucket)
	{
		super(string,bucket);
		task = file;
	}
	public final void executeTask()
	{
		task.saveNow();
	}
}
