/*
 * Prepares an Android app for a Maven build in two stages, each skipped when its input key matches
 * the key saved in a stamp file under target. The AAR stage reads target/aars.txt, unpacks every
 * AAR, copies its jars' classes into target/classes or target/test-classes (rewriting
 * support-library names for some groups) and produces the rewritten arouter-compiler jar. The
 * resource stage merges manifests into target/AndroidManifest.xml and passes that file to aapt,
 * then builds and compiles R classes from the R.txt aapt writes. The static base and target fields
 * are set first in main, and every helper resolves its paths against them.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step of the Maven-only Android build (what the Android Gradle plugin does, in the small):
 * unpacks the resolved AARs onto the class paths, merges their manifests into the app's,
 * links all resources with aapt into one table, writes the R class of every package from it,
 * writes Robolectric's test_config.properties, and makes arouter-compiler accept AndroidX
 * fragments (the class-name rewrite that Jetifier does).
 *
 * java tools/Prep.java <basedir> <ownRPackages,comma separated> <resDirs,comma separated>
 */
public class Prep {
    /**
     * Namespace of the android: attributes; getAttributeNS looks up android:name with it, which
     * only works because the parser is namespace-aware.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Attributes in this namespace, and the xmlns declaration whose value is this URI, are
     * stripped from imported library elements by clean.
     */
    static final String TOOLS = "http://schemas.android.com/tools";
    /**
     * Assigned once at the start of main; helpers that use them must not run before that.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath().normalize();
        target = base.resolve("target");
        List<String> ownPackages = split(args[1]);
        List<Path> resDirs = new ArrayList<>();
        // Resource folders that do not exist are dropped without an error, so aapt gets no -S for
        // them.
        for (String r : split(args[2])) if (Files.isDirectory(base.resolve(r))) resDirs.add(base.resolve(r));
        // Each kept line of aars.txt has at least six colon-separated fields with "aar" third:
        // "g:a:aar:1.0:compile:/m2/a.aar" gives {g, a, 1.0, compile, /m2/a.aar}. Everything from
        // the sixth field on is joined again, so a path that itself holds a colon stays whole.
        List<String[]> aars = new ArrayList<>(); // group, artifact, version, scope, path
        for (String line : Files.readAllLines(target.resolve("aars.txt"))) {
            String[] p = line.trim().split(":");
            if (p.length >= 6 && p[2].equals("aar")) aars.add(new String[]{p[0], p[1], p[3], p[4], String.join(":", Arrays.copyOfRange(p, 5, p.length))});
        }
        // Sorting by group:artifact makes the key independent of line order and fixes the unpack
        // order, which matters because extractClasses keeps the first copy of a class file it
        // meets.
        aars.sort(Comparator.comparing(a -> a[0] + ":" + a[1]));
        Path prog = base.resolve("tools/Prep.java");
        // The modification time of this program is part of the key, so editing it forces both
        // stages to run again.
        String aarKey = aars.stream().map(a -> String.join(":", a)).collect(Collectors.joining("\n")) + "\n" + Files.getLastModifiedTime(prog).toMillis();
        Path aarStamp = target.resolve("prep-aars.stamp");
        Path aarDir = target.resolve("aar");
        if (!Files.exists(aarStamp) || !Files.readString(aarStamp).equals(aarKey)) {
            long t = System.currentTimeMillis();
            // The class folders are wiped as well because extractClasses never overwrites an
            // existing file, so stale classes from a removed AAR would otherwise survive.
            for (Path d : List.of(aarDir, target.resolve("classes"), target.resolve("test-classes"))) deleteTree(d);
            unpackAars(aars, aarDir);
            jetifyArouterCompiler();
            Files.writeString(aarStamp, aarKey);
            // The compiled R classes were deleted together with target/classes, so the resource
            // stamp is removed to make the resource stage run again.
            Files.deleteIfExists(target.resolve("prep-res.stamp"));
            System.out.println("[prep] unpacked " + aars.size() + " AARs in " + (System.currentTimeMillis() - t) + " ms");
        }
        // resources: redone when the manifest, a resource folder or the AAR set changed
        List<Path> inputs = new ArrayList<>(resDirs);
        inputs.add(base.resolve("src/main/AndroidManifest.xml"));
        inputs.add(base.resolve("src/main/assets"));
        // Latest modification time of any file or folder under the inputs; a missing input counts
        // as 0.
        long newest = 0;
        for (Path in : inputs) newest = Math.max(newest, newestTime(in));
        // Both argument strings are part of the key, so changing the own packages or the resource
        // folders also relinks.
        String resKey = aarKey + "\n" + newest + "\n" + args[1] + "\n" + args[2];
        Path resStamp = target.resolve("prep-res.stamp");
        if (Files.exists(resStamp) && Files.readString(resStamp).equals(resKey)) return;
        long t = System.currentTimeMillis();
        // Order matters: mergeManifests writes the manifest that link hands to aapt, and link
        // writes target/R.txt, which writeRClasses reads.
        String appPackage = mergeManifests(aars, aarDir);
        link(aars, aarDir, resDirs);
        writeRClasses(aars, aarDir, ownPackages, appPackage);
        // Written into test-classes so the file is on the test class path under com/android/tools;
        // every value is an absolute path or the package from the merged manifest.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + target.resolve("AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
        // The stamp is only written after every step succeeded, so an exception leaves the old key
        // and the next run repeats the stage.
        Files.writeString(resStamp, resKey);
        System.out.println("[prep] resources linked in " + (System.currentTimeMillis() - t) + " ms");
    }

    static List<String> split(String s) {
        // Entries are trimmed and empty ones dropped, so "a, ,b" gives [a, b] and an empty
        // argument gives an empty list.
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    /**
     * Folder name under target/aar, e.g. group com.x and artifact y give com.x_y; the version is
     * not part of it.
     */
    static String name(String[] a) { return a[0] + "_" + a[1]; }

    // ---------------------------------------------------------------- AARs onto the class paths
    static void unpackAars(List<String[]> aars, Path aarDir) throws IOException {
        // Keyed by scope-relative path such as classes/META-INF/services/X, so service files from
        // all jars are concatenated instead of one jar's copy winning; the TreeMap keeps the write
        // order sorted.
        Map<String, StringBuilder> services = new TreeMap<>();
        for (String[] a : aars) {
            Path dir = aarDir.resolve(name(a));
            unzip(Paths.get(a[4]), dir);
            // Resources are rewritten right after unpacking, before aapt reads them; only groups
            // chosen by needsJetifier get class names renamed in layouts.
            fixResources(dir.resolve("res"), needsJetifier(a) ? JETIFIER : Map.of());
            // AARs with scope "test" go to test-classes; every other scope goes to classes.
            Path out = target.resolve(a[3].equals("test") ? "test-classes" : "classes");
            List<Path> jars = new ArrayList<>();
            // Besides classes.jar, every jar under libs/ of the AAR is extracted into the same
            // folder.
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) extractClasses(jar, out, services, needsJetifier(a) ? JETIFIER : Map.of());
        }
        // Each merged service file is written once all AARs are read, with one contribution per
        // jar separated by a newline.
        for (Map.Entry<String, StringBuilder> e : services.entrySet()) {
            Path p = target.resolve(e.getKey());
            Files.createDirectories(p.getParent());
            Files.writeString(p, e.getValue().toString());
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path would leave the target folder (for example through
                // "../") are skipped.
                Path p = dir.resolve(e.getName()).normalize();
                if (!p.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The support-library names that the old libraries (ARouter, material-dialogs and its progress
     * bar, SmartRefreshLayout) use, as Jetifier maps them to AndroidX; both the class-file and the
     * dotted form.
     */
    static final Map<String, String> JETIFIER = new LinkedHashMap<>();
    static {
        // Replacement is plain substring replacement in insertion order, so the specific entries
        // must stay ahead of the folder prefixes: "android/support/v4/view/ViewPager" is first
        // turned into androidx/viewpager/widget/ViewPager, and the later
        // "android/support/v4/view/" prefix no longer matches it. Keys are prefixes too, so the
        // AppCompat entry also maps names such as AppCompatTextView.
        String[][] map = {
                {"android/support/annotation/", "androidx/annotation/"},
                {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
                {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
                {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
                {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
                {"android/support/v4/content/res/ResourcesCompat", "androidx/core/content/res/ResourcesCompat"},
                {"android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"},
                {"android/support/v4/graphics/ColorUtils", "androidx/core/graphics/ColorUtils"},
                {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
                {"android/support/v4/view/animation/PathInterpolatorCompat", "androidx/core/view/animation/PathInterpolatorCompat"},
                {"android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat"},
                {"android/support/v7/widget/TintTypedArray", "androidx/appcompat/widget/TintTypedArray"},
                {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
                {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
                {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
                {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
                {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
                {"android/support/v4/view/animation/FastOutSlowInInterpolator", "androidx/interpolator/view/animation/FastOutSlowInInterpolator"},
                {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
                {"android/support/v4/view/", "androidx/core/view/"},
                {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"}};
        for (String[] m : map) {
            JETIFIER.put(m[0], m[1]);
            // The dotted form covers class names written as text, such as layout tags and string
            // constants.
            JETIFIER.put(m[0].replace('/', '.'), m[1].replace('/', '.'));
        }
    }

    static boolean needsJetifier(String[] a) {
        // Groups whose class files and layouts get the JETIFIER rewrite; every other AAR is copied
        // unchanged.
        return a[0].equals("com.alibaba") || a[0].equals("com.afollestad.material-dialogs") || a[0].startsWith("me.zhanghai.") || a[0].equals("io.github.scwang90");
    }

    static void extractClasses(Path jar, Path out, Map<String, StringBuilder> services, Map<String, String> rename) throws IOException {
        // "classes" or "test-classes", used as the prefix of the merged service file paths.
        String scope = out.getFileName().toString();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directory entries, module-info, signature files and the jar manifest are not
                // copied; the classes of all jars end up in one folder.
                if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") || n.equals("META-INF/MANIFEST.MF")) continue;
                if (n.startsWith("META-INF/services/")) {
                    services.computeIfAbsent(scope + "/" + n, k -> new StringBuilder()).append(new String(in.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                    continue;
                }
                Path p = out.resolve(n).normalize();
                // The first jar to supply a path keeps it; later duplicates and entries leaving
                // the output folder are skipped.
                if (!p.startsWith(out) || Files.exists(p)) continue;
                Files.createDirectories(p.getParent());
                byte[] b = in.readAllBytes();
                // Only class files are rewritten, and only when a rename map was given.
                Files.write(p, rename.isEmpty() || !n.endsWith(".class") ? b : renameInConstantPool(b, rename));
            }
        }
    }

    /** What aapt v1 cannot read in newer AAR resources, rewritten once after unpacking. */
    static void fixResources(Path res, Map<String, String> rename) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // Turns <id name="x"/> into <item type="id" name="x"/> in values files.
        Pattern idItem = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
        Pattern androidAttr = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>");
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            String s = Files.readString(f), o = s;
            if (dir.startsWith("values")) {
                s = idItem.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // Drops format from <attr> tags naming an android: attribute: <attr
                // name="android:textSize" format="dimension"/> becomes <attr
                // name="android:textSize"/>. quoteReplacement keeps any $ or backslash in the tag
                // literal.
                s = androidAttr.matcher(s).replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            } else if (dir.startsWith("layout")) {
                // References of the form "@id/x" in layouts become "@+id/x", so aapt creates the
                // id instead of requiring it to be declared already.
                s = s.replace("\"@id/", "\"@+id/");
                for (Map.Entry<String, String> n : rename.entrySet()) s = s.replace(n.getKey(), n.getValue());
            }
            // A file is only written back when something changed.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    // ---------------------------------------------------------------- manifests
    static String mergeManifests(List<String[]> aars, Path aarDir) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for the getAttributeNS lookups of android:name.
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(base.resolve("src/main/AndroidManifest.xml").toFile());
        Element root = app.getDocumentElement();
        String appPackage = root.getAttribute("package");
        Element application = first(root, "application");
        // Seeded with the app's own permissions; Set.add returning false then keeps a permission
        // already present from being added again.
        Set<String> permissions = new HashSet<>();
        for (Element p : children(root)) if (p.getTagName().equals("uses-permission")) permissions.add(p.getAttributeNS(ANDROID, "name"));
        for (String[] a : aars) {
            Path m = aarDir.resolve(name(a)).resolve("AndroidManifest.xml");
            // Test-scope AARs and AARs without a manifest contribute nothing; from the rest only
            // uses-permission and the children of application are taken.
            if (a[3].equals("test") || !Files.exists(m)) continue;
            Element lib = f.newDocumentBuilder().parse(m.toFile()).getDocumentElement();
            String libPackage = lib.getAttribute("package");
            for (Element c : children(lib)) {
                if (c.getTagName().equals("uses-permission") && permissions.add(c.getAttributeNS(ANDROID, "name"))) {
                    Element imported = (Element) app.importNode(c, true);
                    clean(imported, libPackage, appPackage);
                    // Imported permissions go before <application>, next to the app's own.
                    root.insertBefore(imported, application);
                } else if (c.getTagName().equals("application")) {
                    for (Element comp : children(c)) {
                        // uses-library entries of libraries are left out of the merged manifest.
                        if (comp.getTagName().equals("uses-library")) continue;
                        Element imported = (Element) app.importNode(comp, true);
                        clean(imported, libPackage, appPackage);
                        Element same = find(application, imported);
                        // A component already present keeps its own attributes; only child
                        // elements it does not yet have, such as a missing meta-data, are copied
                        // into it.
                        if (same == null) application.appendChild(imported);
                        else for (Element child : children(imported)) if (find(same, child) == null) same.appendChild(child.cloneNode(true));
                    }
                }
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // Written to target/AndroidManifest.xml, which link passes to aapt with -M and
        // test_config.properties names.
        t.transform(new DOMSource(app), new StreamResult(target.resolve("AndroidManifest.xml").toFile()));
        return appPackage;
    }

    static void clean(Element e, String libPackage, String appPackage) {
        NamedNodeMap attrs = e.getAttributes();
        // Iterating backwards keeps the indexes of the remaining attributes valid while some are
        // removed.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (TOOLS.equals(a.getNamespaceURI()) || TOOLS.equals(a.getValue())) { e.removeAttributeNode(a); continue; }
            // The ${applicationId} placeholder is replaced in every attribute value with the app
            // package.
            String v = a.getValue().replace("${applicationId}", appPackage);
            // Only android:name of component-like elements is treated as a class name; meta-data,
            // uses-*, action and category names are left unchanged.
            if (ANDROID.equals(a.getNamespaceURI()) && a.getLocalName().equals("name") && !e.getTagName().equals("meta-data")
                    && !e.getTagName().startsWith("uses-") && !e.getTagName().equals("action") && !e.getTagName().equals("category")) {
                // Relative class names are resolved against the library package: ".Foo" and "Foo"
                // in package lib.pkg both become lib.pkg.Foo; a name with a dot elsewhere is left
                // as it is.
                if (v.startsWith(".")) v = libPackage + v;
                else if (!v.contains(".")) v = libPackage + "." + v;
            }
            a.setValue(v);
        }
        for (Element c : children(e)) clean(c, libPackage, appPackage);
    }

    /**
     * Matches by tag and android:name; an absent attribute reads as "", so unnamed elements such
     * as intent-filter only match when the whole subtree is equal.
     */
    static Element find(Element parent, Element like) {
        for (Element c : children(parent))
            if (c.getTagName().equals(like.getTagName()) && c.getAttributeNS(ANDROID, "name").equals(like.getAttributeNS(ANDROID, "name"))
                    && (!like.getAttributeNS(ANDROID, "name").isEmpty() || c.isEqualNode(like))) return c;
        return null;
    }

    static Element first(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        // The app manifest must have an <application> element, or the merge stops here.
        throw new IllegalStateException("no <" + tag + ">");
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Only element children, skipping text and comments; the list is a copy, so callers may
        // change the tree while looping over it.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    // ---------------------------------------------------------------- aapt
    static void link(List<String[]> aars, Path aarDir, List<Path> resDirs) throws Exception {
        // aapt writes R.java into this scratch folder through -J, but it is never read back;
        // writeRClasses uses the R.txt that --output-text-symbols puts in target.
        Path scratch = target.resolve("aapt-gen");
        deleteTree(scratch);
        Files.createDirectories(scratch);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", target.resolve("AndroidManifest.xml").toString(),
                "-I", System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk")));
        // App resource folders are listed before the AAR folders; aapt gives the first -S folder
        // that defines a resource precedence, and --auto-add-overlay lets later folders add new
        // resources.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        for (String[] a : aars) {
            Path res = aarDir.resolve(name(a)).resolve("res");
            // Resources of test-scope AARs are not linked.
            if (a[3].equals("test") || !Files.isDirectory(res)) continue;
            cmd.add("-S"); cmd.add(res.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "-J", scratch.toString(),
                "--output-text-symbols", target.toString()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout and read fully before waitFor, so a full pipe cannot stall
        // aapt; the output is only shown when aapt fails.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }
    }

    // ---------------------------------------------------------------- R classes
    static void writeRClasses(List<String[]> aars, Path aarDir, List<String> ownPackages, String appPackage) throws Exception {
        // R.txt lines look like "int drawable icon 0x7f020001" or "int[] styleable Foo { 0x1, 0x2
        // }"; splitting into at most four parts keeps the array text whole, so the key "drawable
        // icon" maps to "int|0x7f020001".
        Map<String, String> table = new LinkedHashMap<>(); // "type name" -> value text
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) table.put(p[1] + " " + p[2], p[0] + "|" + p[3]);
        }
        Path src = target.resolve("generated-sources/r");
        deleteTree(src);
        Map<String, Collection<String>> packages = new LinkedHashMap<>();
        Set<String> given = new HashSet<>();
        // Packages that already have an R.java under src/main/java are collected so no R class is
        // generated for them.
        try (Stream<Path> s = Files.walk(base.resolve("src/main/java"))) {
            s.filter(f -> f.getFileName().toString().equals("R.java")).forEach(f ->
                    given.add(base.resolve("src/main/java").relativize(f.getParent()).toString().replace(File.separatorChar, '.')));
        }
        // The own packages and the app package share the full key set of the linked table.
        for (String pkg : ownPackages) packages.put(pkg, table.keySet());
        packages.put(appPackage, table.keySet());
        for (String[] a : aars) {
            Path dir = aarDir.resolve(name(a));
            if (a[3].equals("test") || !Files.exists(dir.resolve("R.txt")) || !Files.exists(dir.resolve("AndroidManifest.xml"))) continue;
            String pkg = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("AndroidManifest.xml").toFile())
                    .getDocumentElement().getAttribute("package");
            // Every other AAR package gets only the names listed in its own R.txt, with the values
            // of the app table, so ids agree across packages.
            Collection<String> names = packages.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
            // When an AAR package equals an own or app package it already has every name; adding
            // to the key set view would throw, so it is skipped.
            if (names == table.keySet()) continue;
            for (String line : Files.readAllLines(dir.resolve("R.txt"))) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) names.add(p[1] + " " + p[2]);
            }
        }
        List<File> files = new ArrayList<>();
        for (Map.Entry<String, Collection<String>> e : packages.entrySet()) {
            if (given.contains(e.getKey())) continue;
            // TreeMap sorts the nested classes by resource type name.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String v = table.get(key);
                // Names that the linked table lacks are left out of the generated class.
                if (v == null) continue;
                String[] tn = key.split(" "), kv = v.split("\\|", 2);
                // Array values are rebuilt from the bare entries: "{ 0x1, 0x2 }" becomes "{0x1,
                // 0x2}".
                String value = kv[0].equals("int[]") ? "{" + kv[1].replaceAll("[{}]", "").trim() + "}" : kv[1];
                types.computeIfAbsent(tn[0], k -> new StringBuilder())
                        .append("    public static final ").append(kv[0]).append(' ').append(tn[1]).append(" = ").append(value).append(";\n");
            }
            StringBuilder j = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                j.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            j.append("}\n");
            Path f = src.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, j);
            files.add(f.toFile());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            Path out = target.resolve("classes");
            Files.createDirectories(out);
            // The R sources are compiled straight into target/classes for Java 8, next to the
            // extracted AAR classes; a compile error fails the stage.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", out.toString(), "-nowarn", "--release", "8", "-Xlint:-options"),
                    null, fm.getJavaFileObjectsFromFiles(files)).call();
            if (!ok) throw new IllegalStateException("R classes did not compile");
        }
    }

    // ---------------------------------------------------------------- arouter-compiler for AndroidX fragments
    static void jetifyArouterCompiler() throws IOException {
        Path in = target.resolve("processor/arouter-compiler-1.5.2.jar");
        // Without the processor jar in target/processor nothing is produced.
        if (!Files.exists(in)) return;
        // Maven repository layout of local.build:arouter-compiler-androidx:1.5.2, so the build can
        // depend on the rewritten jar like on any artifact.
        Path dir = target.resolve("local-repo/local/build/arouter-compiler-androidx/1.5.2");
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(dir.resolve("arouter-compiler-androidx-1.5.2.jar")))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] b = zin.readAllBytes();
                // Every entry is copied; only class files get the JETIFIER names.
                if (e.getName().endsWith(".class")) b = renameInConstantPool(b, JETIFIER);
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(b);
                zout.closeEntry();
            }
        }
        // The pom lists these dependencies so Maven resolves them for the rewritten processor too.
        String deps = Stream.of("com.alibaba:arouter-annotation:1.0.6", "com.squareup:javapoet:1.8.0", "org.apache.commons:commons-lang3:3.5",
                "org.apache.commons:commons-collections4:4.1", "com.alibaba:fastjson:1.2.69").map(d -> {
            String[] p = d.split(":");
            return "<dependency><groupId>" + p[0] + "</groupId><artifactId>" + p[1] + "</artifactId><version>" + p[2] + "</version></dependency>";
        }).collect(Collectors.joining());
        Files.writeString(dir.resolve("arouter-compiler-androidx-1.5.2.pom"), "<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId>"
                + "<artifactId>arouter-compiler-androidx</artifactId><version>1.5.2</version><dependencies>" + deps + "</dependencies></project>");
    }

    /** Rewrites, in the CONSTANT_Utf8 entries of a class file, each key of {@code names} to its value. */
    static byte[] renameInConstantPool(byte[] b, Map<String, String> names) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies magic, minor and major version, then the pool count; pool entries are numbered
        // from 1 to count - 1.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use a two-byte length with modified UTF-8, the same
                    // encoding as CONSTANT_Utf8, so the length is recomputed after replacing.
                    // Descriptors such as Landroid/support/v4/app/Fragment; and dotted string
                    // literals are both caught.
                    String s = in.readUTF();
                    for (Map.Entry<String, String> n : names.entrySet()) s = s.replace(n.getKey(), n.getValue());
                    out.writeUTF(s);
                    break;
                }
                // Integer, Float, the field, method and interface references, NameAndType and the
                // two dynamic kinds each hold four bytes.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and Double take two pool slots, so the index is advanced once more.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                // Class, String, MethodType, Module and Package hold one two-byte index.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // An unknown tag would make the remaining bytes unreadable, so the class is
                // rejected rather than copied wrongly.
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // Everything after the pool is copied as is; pool indexes do not change, so references in
        // the rest of the class stay valid.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- files
    static long newestTime(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            // Folders count too, so deleting a file changes the time of its folder; times that
            // cannot be read count as 0.
            return s.mapToLong(f -> { try { return Files.getLastModifiedTime(f).toMillis(); } catch (IOException e) { return 0; } }).max().orElse(0);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every path after its children, so files are deleted before the
            // folders that hold them.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
