/*
 * Prepares Android resources and classes for tests in one pass over the target directory. main
 * explodes the main and test AAR folders through explode, which unpacks each archive, copies its
 * jars' classes onto the class path, rewrites its res/ with copyRes, and collects package names
 * and resource dirs into lists shared by both calls. It then builds a single aapt command from
 * those lists, optionally adding a package of extra framework attributes from frameworkExtra, and
 * finally writes the properties file pointing at the manifest and the resource APK. Stamp files
 * make repeat builds skip unpacking, and run treats a nonzero aapt exit as failure.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin in generate-sources: explodes the AndroidX (and other) AARs,
 * puts their classes on the class path, runs aapt v1 once for R.java and the resource APK, and writes
 * Robolectric's test_config.properties.
 *
 * Arguments: basedir appPackage manifest res assets aapt frameworkRes extraAttrs extraRPackages minSdk targetSdk
 */
public class PrepareAndroid {
    static Path base, target;
    /**
     * Assigned in main before frameworkExtra is called, which reads it instead of taking the
     * command as an argument.
     */
    static String aaptCmd;

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        target = base.resolve("target");
        String appPackage = a[1];
        Path manifest = base.resolve(a[2]), res = base.resolve(a[3]), assets = base.resolve(a[4]);
        String aapt = aaptCmd = a[5], frameworkRes = a[6], extraAttrs = a[7], extraR = a[8], minSdk = a[9], targetSdk = a[10];

        Path exploded = target.resolve("aar-exploded");
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        // Main AARs go first, so their resource dirs come before test AAR dirs in the -S order;
        // both calls append to the same two lists, so test AARs also feed the one aapt run.
        explode(target.resolve("aars"), exploded.resolve("main"), target.resolve("classes"), packages, resDirs);
        explode(target.resolve("aars-test"), exploded.resolve("test"), target.resolve("test-classes"), packages, resDirs);

        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", minSdk, "--target-sdk-version", targetSdk, "-M", manifest.toString()));
        // The literal "none" switches the option off.
        if (!extraAttrs.equals("none")) {
            cmd.add("-I");
            // This -I comes before the framework-res one, so aapt sees the extra attributes
            // package alongside the base framework.
            cmd.add(frameworkExtra(exploded, extraAttrs).toString());
        }
        cmd.addAll(List.of("-I", frameworkRes));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // TreeSet sorts and de-duplicates; AAR packages a, b, a plus extraR "b,c" join as "a:b:c".
        // The app package is removed so it appears only as --custom-package.
        Set<String> extras = new TreeSet<>(packages);
        if (!extraR.equals("none")) extras.addAll(Arrays.asList(extraR.split(",")));
        extras.remove(appPackage);
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        cmd.addAll(List.of("--custom-package", appPackage, "--extra-packages", String.join(":", extras),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        run(cmd);

        // Written under test-classes, so it reaches the test class path as
        // com/android/tools/test_config.properties.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static void explode(Path aars, Path into, Path classes, List<String> packages, List<Path> resDirs) throws IOException {
        // A missing folder means no AARs of that kind, and the lists stay unchanged.
        if (!Files.isDirectory(aars)) return;
        List<Path> list;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting fixes the unpack order, so overwrites of shared class entries happen in the
            // same order on every build.
            list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : list) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = into.resolve(name);
            Path stamp = dir.resolve(".done");
            // Both markers must exist to skip: the .done stamp in the exploded dir and the marker
            // in the classes dir, so a cleaned classes dir forces the archive to be unpacked
            // again.
            if (!Files.exists(stamp) || !Files.exists(classes.resolve(".aar-" + name))) {
                unzip(Files.newInputStream(aar), dir);
                for (Path jar : jars(dir)) unzip(Files.newInputStream(jar), classes);
                Files.createDirectories(classes);
                Files.writeString(classes.resolve(".aar-" + name), "");
                Path src = dir.resolve("res");
                if (Files.isDirectory(src)) copyRes(src, target.resolve("aar-exploded/res/" + name + "/res"));
                // The stamp is written last, so a run that fails partway repeats the whole unpack
                // next time.
                Files.writeString(stamp, "");
            }
            // Packages and resource dirs are collected on every run, even when unpacking was
            // skipped, so the aapt command is always complete.
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
                if (pm.find()) packages.add(pm.group(1));
            }
            Path r = target.resolve("aar-exploded/res/" + name + "/res");
            if (Files.isDirectory(r)) resDirs.add(r);
        }
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        // classes.jar is unpacked first and libs jars after it, so on a duplicate entry the later
        // jar's copy replaces the earlier one.
        if (Files.exists(dir.resolve("classes.jar"))) out.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(out::add);
        }
        return out;
    }

    static void unzip(InputStream in, Path into) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path p = into.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target dir, such as "../x", are
                // dropped, and so are META-INF signature files ending in .SF.
                if (!p.startsWith(into) || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                // Copies only the current entry, because the zip stream ends each entry's data at
                // its boundary.
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies an AAR's res/, rewriting the aapt2-only syntax that aapt v1 rejects in values XML. */
    static void copyRes(Path src, Path dst) throws IOException {
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path d = dst.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) { Files.createDirectories(d); continue; }
                // Only XML directly inside a values* dir, such as values-v21/styles.xml, is
                // rewritten; all other files are copied byte for byte.
                if (p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")) {
                    String x = Files.readString(p);
                    // For example, <id name="foo"/> becomes <item type="id" name="foo"/>.
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // Drops format from android: attr references in either attribute order, so
                    // <attr format="color" name="android:textColor" becomes <attr
                    // name="android:textColor".
                    x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                    // (?s) lets the match span lines, so whole multi-line overlayable blocks are
                    // removed.
                    x = x.replaceAll("(?s)<overlayable.*?</overlayable>", "");
                    Files.writeString(d, x);
                } else {
                    Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** A tiny "android" package declaring framework attributes newer than framework-res.apk (API 29). */
    static Path frameworkExtra(Path exploded, String attrs) throws Exception {
        Path dir = exploded.resolve("framework-extra");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder x = new StringBuilder("<resources>\n");
        for (String attr : attrs.split(",")) {
            // Each spec is name:id:format, and both the attr and its public id are declared from
            // it. A spec with fewer than three fields throws ArrayIndexOutOfBoundsException.
            String[] f = attr.split(":");
            x.append("<attr name=\"").append(f[0]).append("\" format=\"").append(f[2]).append("\"/>\n")
                    .append("<public type=\"attr\" name=\"").append(f[0]).append("\" id=\"").append(f[1]).append("\"/>\n");
        }
        Files.writeString(dir.resolve("res/values/attrs.xml"), x.append("</resources>\n").toString());
        Path apk = exploded.resolve("framework-extra.apk");
        run(List.of(aaptCmd, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a full pipe cannot stall the child; stderr
        // is merged into the same stream.
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        for (String line : out.split("\n")) {
            // Blank lines and two known warning kinds are suppressed; everything else is echoed.
            if (line.isBlank() || line.contains("ResTable_typeSpec entry count inconsistent")
                    || line.contains("is beyond type entryCount")) continue;
            System.out.println(line);
        }
        // Only the first three command words, such as "aapt package -f", go into the message.
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd.subList(0, 3)));
    }
}
