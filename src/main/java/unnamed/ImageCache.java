package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.net.URL;

public class ImageCache{
	public static final int MODE_SYNC = 1, MODE_PLAIN = 2;
	public static int threadSafe;
	
	private PropertyBag cache = new PropertyBag();
	private static final String[] STRINGS;

	static {
		// Decodes the obfuscated string table
		String[] strings = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0012';
		int pos = -1;
		int key = 97;
		boolean secondPart = false;
		java.util.Arrays.fill(strings, "");
		while (true) {
			if (packedLength == 0) break;
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 70;
						break;
					case 2:
						mask = 10;
						break;
					case 3:
						mask = 22;
						break;
					case 4:
						mask = 109;
						break;
					case 5:
						mask = 112;
						break;
					default:
						mask = 86;
						break;
				}
				chars[j] = (char)(chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0002';
			pos = -1;
			key = 28;
		}
		STRINGS = strings;
		threadSafe = MODE_SYNC;
	}
	
	public ImageCache(){

	}

	public BufferedImage getCached(String name){
		if (!this.cache.contains(name)) {
			return null;
		}
		return (BufferedImage)this.cache.get(name);
	}

	public BufferedImage loadFromPath(String name, String path){
		if (threadSafe == MODE_SYNC) {
			synchronized (this){
				return fetchImage(name, path);
			}
		}
		return fetchImage(name, path);
	}

	private BufferedImage fetchImage(String name, String path){
		BufferedImage image = null;
		try {
			image = ImageUtil.readImage(path);
		} catch(Exception ex){
			Log.logger.error(STRINGS[8]+path+STRINGS[7]);
		}
		if(image != null){
			storeImage(name, image);
		}
		return image;
	}

	public BufferedImage cacheImage(String name, BufferedImage image){
		if (threadSafe == MODE_SYNC) {
			synchronized (this){
				return storeImage(name, image);
			}
		}
		return storeImage(name, image);
	}

	private BufferedImage storeImage(String name, BufferedImage image){
		if (image == null) {
			return null;
		}
		this.cache.put(name, image, Integer.valueOf(1));
		return image;
	}

	public BufferedImage loadFromUrl(String name, URL url){
		if (url == null) {
			return null;
		}
		if (threadSafe == MODE_SYNC) {
			synchronized (this){
				return fetchFromUrl(name, url);
			}
		}
		return fetchFromUrl(name, url);
	}

	private BufferedImage fetchFromUrl(String name, URL url){
		if (url == null) {
			return null;
		}
		BufferedImage image = null;
		try {
			image = ImageUtil.readImageUrl(url);
		} catch(Exception ex){
			String uri = null;
			try {
				uri = url.toURI().toString();
			} catch(Exception ex2){
				Log.logger.error(STRINGS[10]+url.toString()+STRINGS[0]);
			}
			if(uri != null){
				Log.logger.error(STRINGS[4]+uri+STRINGS[1]);
			}
		}
		if(image != null){
			cacheImage(name, image);
		}
		return image;
	}

	public void release(String name){
		if (threadSafe == MODE_SYNC) {
			synchronized (this){
				releaseEntry(name);
			}
		} else {
			releaseEntry(name);
		}
	}

	private void releaseEntry(String name){
		if (!this.cache.contains(name)) {
			return;
		}
		int ref = this.cache.getCount(name);
		ref -= 1;
		if (ref <= 0) {
			this.cache.remove(name);
		} else {
			this.cache.setCount(name, Integer.valueOf(ref));
		}
	}

	public BufferedImage acquire(String name, String path){
		if (threadSafe == MODE_SYNC) {
			synchronized (this){
				return acquireEntry(name, path);
			}
		}
		return acquireEntry(name, path);
	}

	private BufferedImage acquireEntry(String name, String path){
		if (this.cache.contains(name)) {
			int ref = this.cache.getCount(name);
			ref += 1;
			this.cache.setCount(name, Integer.valueOf(ref));
		} else{
			fetchImage(name, path);
		}
		return getCached(name);
	}

	public BufferedImage acquireImage(String name, BufferedImage image){
		if (threadSafe == MODE_SYNC) {
			synchronized (this){
				return acquireImageEntry(name, image);
			}
		}
		return acquireImageEntry(name, image);
	}

	private BufferedImage acquireImageEntry(String name, BufferedImage image){
		if (this.cache.contains(name)) {
			int ref = this.cache.getCount(name);
			ref += 1;
			this.cache.setCount(name, Integer.valueOf(ref));
		} else{
			storeImage(name, image);
		}
		return image;
	}

	public String describeEntries(Dimension size) {
		String result = STRINGS[2];
		for (int i = 0; i < this.cache.size(); i++) {
			String name = this.cache.keyAt(i);
			BufferedImage image = (BufferedImage)this.cache.get(name);
			boolean draw = !(image != null && size != null && image.getWidth() < size.getWidth() && image.getHeight() < size.getHeight());
			if (draw) {
				int ref = this.cache.getCount(name);
				String line = name + STRINGS[5] + ref + STRINGS[3];
				if (image == null) {
					line += STRINGS[9];
				} else {
					int w = image.getWidth();
					int h = image.getHeight();
					line += STRINGS[11] + w + STRINGS[6] + h + STRINGS[12];
				}
				result += "\n" + line;
			}
		}
		return result;
	}

	@Override
	public String toString(){
		return describeEntries(null);
	}
	
}
