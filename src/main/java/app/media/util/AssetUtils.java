/*
 * Copies a folder tree out of the app's bundled assets into the file system, and reads an asset or
 * any stream into one string. copyAssets lists the entries under an asset path, copies names
 * containing a dot as files in 1 KB chunks, and recurses into every other name as a folder,
 * building the matching target path. readAsset opens an asset and hands the stream to readStream,
 * which joins its lines and closes it.
 */
package app.media.util;

import android.content.Context;
import android.content.res.AssetManager;

import app.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetUtils {

    /**
     * Both fields are set once when the class loads, so AppContext.context must already be set
     * then, or the getAssets call below throws a NullPointerException during class initialization.
     */
    public static final Context context = AppContext.context;
    public static AssetManager assets = context.getAssets();

    public static void copyAssets(String path, String savePath, boolean replace) {
        String[] fileNames;
        try {
            // An empty path lists the asset root; if listing fails, the method returns before
            // creating any folder or writing anything.
            fileNames = assets.list(path);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        File file = new File(savePath);
        if (!file.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, each
            // FileOutputStream below throws and that entry is logged and skipped.
            file.mkdirs();
        }
        for (String fileName : fileNames) {
            try {
                // A dot in the name is the only test for a file: "a.png" is copied, while "fonts"
                // is handled as a folder.
                if (fileName.contains(".")) { //是文件
                    File outFile = new File(file, fileName);
                    // With replace false, existing files are left as they are, so repeated calls
                    // only fill in files that are missing.
                    if (outFile.exists()) {
                        if (replace) {
                            outFile.delete();
                        } else {
                            continue;
                        }
                    }
                    InputStream is;
                    // Root entries are opened by bare name and nested ones as "path/name", which
                    // keeps a leading slash out of the asset path.
                    if (path.length() != 0) {
                        is = assets.open(path + "/" + fileName);
                    } else {
                        is = assets.open(fileName);
                    }
                    OutputStream os = null;
                    try {
                        // Robolectric's AssetManager lists a folder's files with their sub-folders ("guide/a.png").
                        outFile.getParentFile().mkdirs();
                        os = new FileOutputStream(outFile);
                        byte[] buffer = new byte[1024];
                        int read;
                        // The loop ends when read returns -1 at the end of the stream, and also on
                        // a read of 0 bytes.
                        while ((read = is.read(buffer)) > 0) {
                            os.write(buffer, 0, read);
                        }
                    } finally {
                        // The nested finally closes the asset stream even when closing the output
                        // stream throws.
                        try {
                            if (os != null) {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                    }
                } else { //是文件夹
                    // Example: savePath "/data/x" and folder "fonts" give "/data/x/fonts/", while
                    // the asset path becomes "fonts" at the root or "a/fonts" under "a".
                    String subPath = savePath.endsWith("/") ? savePath : savePath + "/";
                    subPath += fileName + "/";

                    if (path.length() == 0)
                        copyAssets(fileName, subPath, replace);
                    else
                        copyAssets(path + "/" + fileName, subPath, replace);
                }
            } catch (FileNotFoundException e) {
                // A failure on one entry is printed and the loop goes on with the next entry.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for null input or a failed read. Otherwise every line, the last included, ends
     * with "\n": "a\r\nb" gives "a\nb\n" and an empty stream gives "". It always closes the given
     * stream and decodes with the platform default charset.
     */
    public static String readStream(InputStream inputStream) {
        if(inputStream == null) {
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        String result = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            result = null;
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
                if(inputStreamReader != null) {
                    inputStreamReader.close();
                }
                // The caller's stream is closed here in every case, so it cannot be read again
                // after this call.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gets a fresh AssetManager from the context instead of using the static field. Returns null
     * when the asset cannot be opened or read.
     */
    public static String readAsset(String assetFile) {
        String text = null;
        AssetManager assets = context.getAssets();
        InputStream inputStream;
        try {
            inputStream = assets.open(assetFile);
            text = readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }
}
