/*
 * Everything is driven by system properties and by main, which walks aars/main and then aars/test
 * under the android directory, taking each file in name order. A file may first be swapped for a
 * jetified copy. Its class entries are then written both to the scope's compiler output and to a
 * per-scope aar-classes directory. An AAR is also unpacked under exploded-aars, and its manifest
 * package and patched res directory are collected. Only after both scopes does a single aapt run
 * receive everything collected, and the test config written last points at the resources.ap_ that
 * run produces.
 */
import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The part of an Android Gradle build that Maven lacks, run from antrun at generate-sources:
 * jetifies the support-library AARs and jars, unpacks every AAR (classes for javac, kotlinc and the
 * tests, res/ for aapt), runs Debian's aapt once over the app's and the AARs' resources (R.java for
 * every package plus the resource apk) and writes Robolectric's test_config.properties.
 */
public class AndroidResources {
    /**
     * Prefix of this tool's own properties, e.g. P + "dir" reads android.dir.
     */
    static final String P = "android.";
    /**
     * Resolved once at class load; jetified copies, exploded AARs, aar-classes, resources.ap_ and
     * aapt-command.txt all live under androidDir.
     */
    static Path androidDir = Paths.get(System.getProperty(P + "dir"));
    static Path basedir = Paths.get(System.getProperty("basedir"));

    public static void main(String[] args) throws Exception {
        Path exploded = androidDir.resolve("exploded-aars");
        // Wiped first so the exploded tree holds only the AARs present in this run.
        deleteTree(exploded);
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet keeps the packages sorted and free of duplicates, so a package named by
        // several AARs is passed once; the property separates entries with ':'.
        Set<String> packages = new TreeSet<>(Arrays.asList(System.getProperty(P + "extraPackages").split(":")));
        for (String scope : new String[]{"main", "test"}) {
            Path aars = androidDir.resolve("aars").resolve(scope);
            if (!Files.isDirectory(aars)) continue;
            Path classesOut = Paths.get(System.getProperty(scope.equals("main") ? "classes.dir" : "testClasses.dir"));
            Path kotlinOut = androidDir.resolve("aar-classes").resolve(scope);
            // Only the Kotlin copy is cleared; the compiler output directory is written into, not
            // emptied.
            deleteTree(kotlinOut);
            List<Path> files;
            // Name order fixes which class overwrites which and the order of the -S directories,
            // so runs repeat.
            try (Stream<Path> s = Files.list(aars)) { files = s.sorted().collect(Collectors.toList()); }
            for (Path file : files) {
                String name = file.getFileName().toString();
                boolean isAar = name.endsWith(".aar");
                // Only main-scope files are scanned, and names starting with androidx. or
                // com.google.android.material. never are.
                if (scope.equals("main") && !name.startsWith("androidx.") && !name.startsWith("com.google.android.material.")
                        && mentionsSupport(file, isAar)) {
                    // From here file is the jetified copy; name and isAar still come from the
                    // original, which has the same file name.
                    file = jetify(file);
                }
                if (!isAar) { // a plain jar that needed jetifying
                    // A non-AAR, jetified or not, has no manifest or res, so only its class
                    // entries are copied.
                    unzipClasses(Files.readAllBytes(file), classesOut, kotlinOut);
                    continue;
                }
                // Strips the 4-character ".aar", e.g. lib.aar unpacks to exploded-aars/main/lib.
                Path dir = exploded.resolve(scope).resolve(name.substring(0, name.length() - 4));
                unzip(file, dir);
                // classes.jar comes first, so a libs jar entry with the same path overwrites it in
                // both outputs.
                for (Path jar : jarsOf(dir)) {
                    unzipClasses(Files.readAllBytes(jar), classesOut, kotlinOut);
                }
                Path manifest = dir.resolve("AndroidManifest.xml");
                if (Files.exists(manifest)) {
                    // Takes the first package="..." anywhere in the manifest text; without one
                    // nothing is added.
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
                    if (m.find()) packages.add(m.group(1));
                }
                Path res = dir.resolve("res");
                if (Files.isDirectory(res)) {
                    fixValues(res);
                    resDirs.add(res);
                }
            }
        }
        // writeTestConfig must follow, as it names the apk runAapt has just written.
        runAapt(resDirs, packages);
        writeTestConfig();
    }

    /**
     * For an AAR only classes.jar is searched, and an AAR without one returns false, so its libs
     * jars are never examined.
     */
    static boolean mentionsSupport(Path file, boolean isAar) throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        if (isAar) {
            bytes = entry(bytes, "classes.jar");
            if (bytes == null) return false;
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // ISO-8859-1 maps each byte to one char, so the ASCII prefix android/support/ is
                // found wherever it sits in a class; the first hit returns true.
                if (e.getName().endsWith(".class")
                        && new String(readAll(in), StandardCharsets.ISO_8859_1).contains("android/support/")) return true;
            }
        }
        return false;
    }

    /** Runs jetifier-processor (on the plugin's class path) as Gradle's enableJetifier does. */
    static Path jetify(Path file) throws Exception {
        // The copy keeps the input's file name under jetified/, so a later run overwrites it.
        Path out = androidDir.resolve("jetified").resolve(file.getFileName());
        Files.createDirectories(out.getParent());
        // Class.forName throws ClassNotFoundException when jetifier is not on the class path;
        // INSTANCE and Companion are the static fields through which the Kotlin object and
        // companion are reached.
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> processor = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = processor.getField("Companion").get(null);
        // Found by name alone, first match; the seven arguments below must fit its parameters or
        // invoke throws.
        Method create = Arrays.stream(companion.getClass().getMethods())
                .filter(m -> m.getName().equals("createProcessor3")).findFirst().get();
        Object p = create.invoke(companion, config, false, false, true, false, false, null);
        Class<?> mapping = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object m = mapping.getConstructor(File.class, File.class).newInstance(file.toFile(), out.toFile());
        processor.getMethod("transform2", Set.class, boolean.class, boolean.class)
                .invoke(p, Collections.singleton(m), true, false);
        return out;
    }

    /**
     * Empty when the AAR has neither classes.jar nor any libs jar.
     */
    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        return jars;
    }

    /** Class files go to both outputs; Kotlin module files newer than kotlinc 1.7 can read are left out. */
    static void unzipClasses(byte[] jar, Path... outs) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // && binds tighter than ||: directories are skipped, and so is every META-INF
                // entry except .kotlin_module files.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                // readAll stops at the end of the current entry, where ZipInputStream reports end
                // of stream.
                byte[] data = readAll(in);
                if (e.getName().endsWith(".kotlin_module") && !readableModule(data)) continue;
                if (e.getName().endsWith(".class")) data = verifiable(data);
                // Files.write replaces an existing file, so the last jar written wins for a shared
                // path.
                for (Path out : outs) write(out.resolve(e.getName()), data);
            }
        }
    }

    /**
     * dx accepts Java 7 classes without stack map frames (the WeChat SDK has them), the JVM's verifier doesn't; marked as
     * Java 6 they are checked the old way.
     */
    static byte[] verifiable(byte[] data) {
        // Bytes 6 and 7 are the big-endian major version, after the 4-byte magic and 2-byte minor
        // version.
        int major = (data[6] & 0xff) << 8 | data[7] & 0xff;
        // Example: bytes 0x00 0x33 give 51; with no StackMapTable text the bytes become 0, 50. The
        // array is changed in place.
        if (major == 51 && !new String(data, StandardCharsets.ISO_8859_1).contains("StackMapTable")) {
            data[6] = 0;
            data[7] = 50;
        }
        return data;
    }

    static boolean readableModule(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // Reads a count, then up to two ints as major and minor. Ints 3, 1, 9 give major 1, minor
        // 9 and return false, so the entry is skipped; a count of 0 keeps it.
        int n = in.readInt();
        int major = n > 0 ? in.readInt() : 0, minor = n > 1 ? in.readInt() : 0;
        return major < 1 || major == 1 && minor <= 8;
    }

    /** aapt v1 reads only the long form of an id item. */
    static void fixValues(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Takes XML files whose parent directory name starts with values, e.g. values or
            // values-zh.
            for (Path f : s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
                    .collect(Collectors.toList())) {
                String xml = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                // Only the self-closing form changes, e.g. <id name="title"/> becomes <item
                // type="id" name="title"/>.
                String fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                if (!fixed.equals(xml)) Files.write(f, fixed.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void runAapt(List<Path> aarRes, Set<String> packages) throws Exception {
        Path rDir = Paths.get(System.getProperty("r.dir"));
        // Emptied so R.java files of packages no longer listed don't survive.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -f lets aapt overwrite existing output and -m writes R.java into package directories
        // under -J; the app's res is the first -S.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", basedir.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", System.getProperty(P + "frameworkRes"),
                "-S", basedir.resolve("src/main/res").toString()));
        for (Path res : aarRes) { cmd.add("-S"); cmd.add(res.toString()); }
        if (Files.isDirectory(basedir.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(basedir.resolve("src/main/assets").toString());
        }
        // The app's own package is dropped because the manifest already gets an R; the rest go to
        // --extra-packages joined with ':'.
        packages.remove(System.getProperty(P + "package"));
        cmd.addAll(Arrays.asList("--version-code", System.getProperty(P + "versionCode"),
                "--version-name", System.getProperty(P + "versionName"),
                "--min-sdk-version", "21", "--target-sdk-version", "29",
                "--rename-manifest-package", System.getProperty(P + "applicationId"),
                "--extra-packages", String.join(":", packages),
                "-J", rDir.toString(),
                "-F", androidDir.resolve("resources.ap_").toString()));
        // Written before aapt starts, so the exact command stays on disk even when the run fails.
        Files.write(androidDir.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            // start throws IOException when aapt cannot be launched at all.
            throw new IllegalStateException("cannot run aapt: apt-get install aapt android-framework-res", e);
        }
        // waitFor blocks until aapt exits; a nonzero status fails with the full command.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }

    static void writeTestConfig() throws IOException {
        String config = "android_merged_manifest=" + basedir.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + androidDir.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + System.getProperty(P + "package") + "\n";
        // Placed in the test classes directory so it is on the test class path as
        // com/android/tools/test_config.properties.
        write(Paths.get(System.getProperty("testClasses.dir")).resolve("com/android/tools/test_config.properties"),
                config.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the bytes of the first entry with exactly this name, or null when none exists.
     */
    static byte[] entry(byte[] zip, String name) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) if (e.getName().equals(name)) return readAll(in);
        }
        return null;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because write creates each file's parent
                // directories.
                if (!e.isDirectory()) write(dir.resolve(e.getName()), readAll(in));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        // Loops until read returns -1; a 64 KiB buffer is reused for each chunk.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void write(Path file, byte[] data) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, data);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its children, so every directory is empty when
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
