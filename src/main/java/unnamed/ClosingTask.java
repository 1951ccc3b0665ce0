/*
 * A cache entry that, when executed, calls saveNow on the MetadataCache it was given.
 */
package unnamed;

public final class ClosingTask extends CacheEntry 
{
	private final MetadataCache cache;
	public ClosingTask(MetadataCache cache, String key, Bucket bucket)
	{
		super(key,bucket);
		this.cache = cache;
	}
	public final void executeTask()
	{
		cache.saveNow();
	}
}
