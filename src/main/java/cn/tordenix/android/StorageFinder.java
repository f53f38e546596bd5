package cn.tordenix.android;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Finds the storage folder with the most free space among the primary external storage and the
 * folders named in the SECONDARY_STORAGE and EXTERNAL_STORAGE variables.
 */
public final class StorageFinder
{
	private static StorageFinder instance = null;
	private StorageDir storageDir;

	private StorageFinder()
	{
	}

	public static StorageFinder getInstance()
	{
		if (instance == null)
		{
			instance = new StorageFinder();
		}
		return instance;
	}

	/**
	 * Call this before getStorageDir, which returns null until then.
	 */
	public final void find()
	{
		String primary = Environment.getExternalStorageDirectory().getPath();
		storageDir = new StorageDir(this);
		storageDir.url = primary;
		// The primary storage is the baseline. Another folder replaces it only with strictly more
		// free bytes, so a tie keeps the earlier one.
		long most = new StatFs(primary).getAvailableBytes();

		for (String name : new String[] { "SECONDARY_STORAGE", "EXTERNAL_STORAGE" })
		{
			String value = System.getenv(name);
			if (value == null)
			{
				continue;
			}
			// A variable may list several folders, separated by ':'.
			for (String path : value.split(":"))
			{
				// Empty entries and paths that are not folders are skipped before StatFs is asked.
				if (!new File(path).isDirectory())
				{
					continue;
				}
				long free = new StatFs(path).getAvailableBytes();
				if (free > most)
				{
					most = free;
					storageDir.url = path;
				}
			}
		}
	}

	/**
	 * @return The folder that find() chose.
	 * */
	public final StorageDir getStorageDir()
	{
		return storageDir;
	}
}
