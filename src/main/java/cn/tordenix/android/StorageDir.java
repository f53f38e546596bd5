package cn.tordenix.android;

/**
 * Holds an entry's name, url, image url and title, together with its owning StorageFinder.
 */
public final class StorageDir
{
	String name;
	String url;
	String imageUrl;
	String title;
	final StorageFinder owner;

	public StorageDir(StorageFinder owner)
	{
		this.owner = owner;
	}

	/**
	 * @return The image URL of this entry.
	 * */
	public final String getUrl()
	{
		return imageUrl;
	}

	/**
	 * @return The folder path of this entry, kept in url.
	 * */
	public final String getPath()
	{
		return url;
	}

}
