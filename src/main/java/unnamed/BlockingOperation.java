/*
 * A cache entry that another thread can block on until it finishes. With waitEnabled set, a
 * successful onWriteResult (after saving the owner's MetadataCache) and every discard set a
 * signaled flag and wake the waiters. awaitSignal sleeps until that flag is set or its timeout
 * passes.
 */
package unnamed;

public final class BlockingOperation extends CacheEntry 
{
	private boolean signaled;
	public boolean waitEnabled = false;
	public BlockingOperation(String key, Bucket bucket)
	{
		super(key,bucket);
		signaled = false;
	}
	public final boolean onWriteResult(int result)
	{
		boolean success = super.onWriteResult(result);
		if (success && waitEnabled)
		{
			((MetadataCache)parent.owner).saveNow();
			synchronized (this)
			{
				signaled = true;
				notifyAll();
			}
		}
		return success;
	}
	public final int discard()
	{
		int result = super.discard();
		if (waitEnabled)
		{
			synchronized (this)
			{
				signaled = true;
				notifyAll();
			}
		}
		return result;
	}
	/**
	 * A negative timeout means no deadline, and an interrupt ends the wait early. Returns true
	 * only when signaled and status is not negative. Throws IllegalStateException if waitEnabled
	 * is false.
	 */
	public final synchronized boolean awaitSignal(long timeout) 
	{
		if (waitEnabled)
		{
			if (!signaled)
			{
				long msNow;
				try
				{
					msNow = System.currentTimeMillis();
					long deadline = (timeout < 0) ? Long.MAX_VALUE : (msNow + timeout);
					// The flag is rechecked after every wake-up because wait can return before the
					// deadline without a signal.
					while (!signaled && (msNow < deadline))
					{
						wait(deadline - msNow);
						msNow = System.currentTimeMillis();
					}
				} catch (InterruptedException e){}
			}
			if (signaled && (status >= 0))
			{
				return true;
			}
			return false;
		}
		else
		{
			throw new IllegalStateException();
		}
	}
}
