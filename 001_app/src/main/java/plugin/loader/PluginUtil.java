/*
 * Static helpers for setting up a plugin. They create a PluginClassLoader over the APK, an
 * AssetManager built by reflection and pointed at the APK, and Resources that pair those assets
 * with the host's display metrics and configuration. They also extract one ABI's native libraries
 * from the APK into a directory. copyLibs stands apart from the others and reports its outcome as
 * a boolean rather than throwing.
 */
package plugin.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginUtil {
	private static final String TAG = "TinyApkPluginUtil";

	public static ClassLoader createClassLoader(String apkPath,
			String libsDir, ClassLoader parentLoader, Set<String> sharedClasses) {
		PluginClassLoader pluginClassLoader = new PluginClassLoader(apkPath,
				libsDir, parentLoader, sharedClasses);
		return pluginClassLoader;
	}

	public static AssetManager createAssetManager(String apkPath)
			throws Exception {
		try {
			// The no-argument constructor and addAssetPath are reached by reflection. Any failure
			// is printed and yields null.
			AssetManager assetManager = (AssetManager)AssetManager.class.newInstance();
			Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", new Class[] { String.class });
			
			addAssetPath.invoke(assetManager, new Object[] { apkPath });
			return assetManager;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Resources createResources(Context context,
			AssetManager assetManager) throws Exception {
		Resources res = context.getResources();
		// Takes the host's current metrics and configuration, so plugin resources match the host's
		// screen and locale at creation time.
		return new Resources(assetManager, res.getDisplayMetrics(),
				res.getConfiguration());
	}

	/**
	 * Returns the app-private directory for this name, creating it if needed.
	 */
	private static File getPluginDir(Context context, String path) {
		return context.getDir(path, Context.MODE_PRIVATE);
	}

	/**
	 * Extracts every entry under lib/<arch_name>/ that ends in .so into libsDir, keeping only the
	 * file name. For example, with arch_name armeabi-v7a, lib/armeabi-v7a/libchmlib.so becomes
	 * libsDir/libchmlib.so. Returns false if opening or reading the zip, or any copy, throws;
	 * files copied before the failure stay in place.
	 */
	public static boolean copyLibs(String apkPath,
			String libsDir, String arch_name) {
		String so_file_prefix = "lib/" + arch_name + "/";
		boolean mIsSuccess = true;
		byte[] copyBuffer = null;
		ZipFile zFile = null;
		try {
			File libsDirFile = new File(libsDir);
			if (!libsDirFile.exists()) {
				libsDirFile.mkdirs();
			}

			zFile = new ZipFile(apkPath);
			for (Enumeration<? extends ZipEntry> e = zFile.entries(); e
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String entryName = entry.getName();
				// Entries whose names contain ../ are skipped, and only shared objects under the
				// requested ABI folder go on.
				if ((entryName.contains("../")) || (!entryName.endsWith(".so"))
						|| (!entryName.startsWith(so_file_prefix)))
					continue;

				// The 8 KB buffer is allocated only when a matching entry exists, and it is reused
				// for every copy.
				if (copyBuffer == null) {
					copyBuffer = new byte[8192];
				}
				String so_file_path = entryName.substring(entryName.lastIndexOf('/') + 1);
				File soFile = new File(libsDir, so_file_path);
				// An existing file with the same name is replaced, so if two entries share a file
				// name, the later one wins.
				if (soFile.exists()) soFile.delete();

				OutputStream soTarget = new FileOutputStream(soFile);
				copyStream(copyBuffer, zFile.getInputStream(entry), soTarget);
			}
		} catch (Exception e1) {
			e1.getMessage();
			e1.printStackTrace();
			mIsSuccess = false;
		}finally {
			if (zFile != null)
				try {
					zFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
		return mIsSuccess;		
	}

	/**
	 * Copies everything from the input to the output and closes both.
	 */
	private static void copyStream(byte[] copyBuffer, InputStream in, OutputStream out) throws IOException {
		in = new BufferedInputStream(in);
		out = new BufferedOutputStream(out);
		int numBytesRead = 0;
		// read returns -1 at end of stream. The loop also stops on 0, which a blocking stream
		// returns only for an empty buffer.
		while ((numBytesRead = in.read(copyBuffer)) > 0) {
			out.write(copyBuffer, 0, numBytesRead);
		}
		out.flush();
		out.close();
		in.close();
	}

}
