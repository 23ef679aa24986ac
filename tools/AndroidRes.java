/*
 * Reads flag pairs, clears the previous unpacked AARs and generated R sources, then walks the AAR
 * list in order: each archive is unpacked, its jars are copied into the shared classes folder, its
 * R.txt and manifest package are recorded, and its res folder is rewritten in place and added to
 * the aapt command. The rewriting must finish before aapt runs. The R.java files can only be
 * written after aapt, because their ids come from the symbol file that aapt writes next to the
 * unpacked AARs. An aapt failure stops the program with aapt's exit code.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Android resource step of the Maven build (see ../shared/ANDROID-BUILD.md, recipe A), run as a
 * single-file Java program in generate-sources:
 *   java tools/AndroidRes.java --target T --manifest M --res R --framework F [--max-res-api N]
 * 1. unpacks every AAR named in T/aars.txt to T/aars/ARTIFACT-VERSION/ and its classes.jar and
 *    libs/*.jar into T/classes (the class path of kotlinc, javac and surefire);
 * 2. rewrites the unpacked res/ folders so that aapt 1 accepts them;
 * 3. runs aapt once: app R to T/generated-sources/r, linked resources to T/app-res.apk;
 * 4. writes one R.java per library package with that AAR's R.txt symbols and aapt's ids.
 */
public class AndroidRes {
    /**
     * Plain text search, not XML parsing: group 1 is the value of the first package="..." found.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Group 1 is the API level of a -vN qualifier that ends the name or is followed by another
     * qualifier, e.g. 31 in values-v31 and 13 in values-sw600dp-v13.
     */
    static final Pattern API_DIR = Pattern.compile("-v(\\d+)(-|$)");
    /**
     * One opening attr tag, since [^>]* cannot cross a >, whose name is in the android: namespace.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>");
    /**
     * Group 1 is the tag's attributes, group 2 its text, which must end in %.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen(\\s[^>]*)>([^<]*%)\\s*</dimen>");
    /**
     * DOTALL lets a body span lines, and the lazy .*? ends each body at its own </macro>.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"[^>]*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final String AAPT_NS = "http://schemas.android.com/aapt";

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        // Flags come in pairs; a trailing unpaired word is ignored, and a missing --target,
        // --manifest, --res or --framework makes Path.of fail on null.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i], args[i + 1]);
        Path target = Path.of(opt.get("--target")).toAbsolutePath();
        Path manifest = Path.of(opt.get("--manifest")).toAbsolutePath();
        // With no flag, only folders tagged above v1000 are dropped.
        int maxApi = Integer.parseInt(opt.getOrDefault("--max-res-api", "1000"));
        Path aarsDir = target.resolve("aars"), classes = target.resolve("classes"), rDir = target.resolve("generated-sources/r");
        // Unpacked AARs and generated R sources are rebuilt from scratch each run; the classes
        // folder is only created, so files from earlier runs stay there.
        deleteTree(aarsDir);
        deleteTree(rDir);
        Files.createDirectories(aarsDir);
        Files.createDirectories(classes);
        Files.createDirectories(rDir);

        // The app's own res is the first -S; aapt 1 gives earlier -S folders precedence, so app
        // resources override library ones, and --auto-add-overlay lets library folders add
        // resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", Path.of(opt.get("--res")).toAbsolutePath().toString()));
        Map<String, Path> libraryRTxt = new LinkedHashMap<>(); // R.txt of each AAR, keyed by its dir name
        Map<String, String> libraryPackage = new HashMap<>();
        // aars.txt is one line of paths joined by the platform path separator (':' or ';'); blank
        // pieces, such as those left by a trailing separator, are skipped.
        for (String entry : Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator)) {
            if (entry.isBlank()) continue;
            Path aar = Path.of(entry.trim());
            // e.g. a path ending in core-1.9.0.aar unpacks to aars/core-1.9.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aarsDir.resolve(name);
            unzip(aar, dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) jars.addAll(list(dir.resolve("libs")));
            // All jars go into one folder, classes.jar first and then libs in sorted order, so a
            // class found in two jars ends up as the copy from the later one.
            for (Path jar : jars) if (jar.toString().endsWith(".jar")) unzip(jar, classes);
            Path rTxt = dir.resolve("R.txt"), res = dir.resolve("res");
            // Only AARs with a non-empty R.txt and a package attribute in their manifest get an R
            // class; an AAR with an R.txt but no AndroidManifest.xml makes readString throw.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) { libraryRTxt.put(name, rTxt); libraryPackage.put(name, m.group(1)); }
            }
            // Absent or empty res folders are left out of the command.
            if (Files.isDirectory(res) && !list(res).isEmpty()) {
                rewriteRes(res, maxApi);
                cmd.addAll(List.of("-S", res.toString()));
            }
        }
        // --output-text-symbols makes aapt write the app's R.txt into aarsDir, which the id lookup
        // below reads.
        cmd.addAll(List.of("-I", Path.of(opt.get("--framework")).toAbsolutePath().toString(),
                "-J", rDir.toString(), "-F", target.resolve("app-res.apk").toString(),
                "--output-text-symbols", aarsDir.toString()));
        // Saved so that a failed run can be repeated by hand; the error message points to it.
        Files.writeString(aarsDir.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        System.out.println("AndroidRes: " + libraryRTxt.size() + " library R classes, aapt with "
                + (cmd.stream().filter("-S"::equals).count()) + " res folders");
        // inheritIO sends aapt's output to the build log; waitFor blocks until aapt exits.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) { System.err.println("AndroidRes: aapt failed (exit " + rc + "), command in " + aarsDir.resolve("aapt-command.txt")); System.exit(rc); }

        String appPackage = matchOne(PACKAGE, Files.readString(manifest));
        Map<String, String> ids = new HashMap<>(); // "type name" -> value, from aapt's R.txt of the app
        // Lines read "kind type name value"; the limit of 4 keeps an array value whole, e.g.
        // "int[] styleable Foo { 0x7f010000, 0x7f010001 }" gives the key "styleable Foo" and the
        // value "{ 0x7f010000, 0x7f010001 }".
        for (String line : Files.readAllLines(aarsDir.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], f[3]);
        }
        // Packages and types are sorted, names keep R.txt order; AARs sharing a package merge into
        // one class, and a repeated name keeps a single entry.
        Map<String, Map<String, Map<String, String>>> byPackage = new TreeMap<>(); // package -> type -> name -> line
        for (Map.Entry<String, Path> e : libraryRTxt.entrySet()) {
            String pkg = libraryPackage.get(e.getKey());
            // aapt has already written the app package's R.java into rDir, so a library with the
            // same package is skipped rather than overwriting it.
            if (pkg.equals(appPackage)) continue;
            for (String line : Files.readAllLines(e.getValue())) {
                String[] f = line.split(" ", 4);
                // Only the Java type (int or int[]) is kept from the library's file; the value
                // comes from aapt's ids when the class is written.
                if (f.length == 4) byPackage.computeIfAbsent(pkg, k -> new TreeMap<>())
                        .computeIfAbsent(f[1], k -> new LinkedHashMap<>()).put(f[2], f[0]);
            }
        }
        int missing = 0;
        for (Map.Entry<String, Map<String, Map<String, String>>> p : byPackage.entrySet()) {
            StringBuilder java = new StringBuilder("/* Written by tools/AndroidRes.java from the AAR's R.txt with aapt's ids. */\n")
                    .append("package ").append(p.getKey()).append(";\n\npublic final class R {\n");
            List<String> absent = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> t : p.getValue().entrySet()) {
                java.append("    public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String> s : t.getValue().entrySet()) {
                    boolean array = s.getValue().equals("int[]");
                    String value = ids.get(t.getKey() + " " + s.getKey());
                    // A symbol aapt gave no id, e.g. one whose only -vN folder was deleted, gets 0
                    // or an empty array, so the class still compiles.
                    if (value == null) { absent.add(t.getKey() + "/" + s.getKey()); value = array ? "{ }" : "0"; }
                    java.append("        public static final ").append(array ? "int[] " : "int ")
                            .append(s.getKey()).append(" = ").append(value).append(";\n");
                }
                java.append("    }\n");
            }
            // e.g. package a.b.c is written to rDir/a/b/c/R.java.
            Path out = rDir.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.append("}\n").toString());
            if (!absent.isEmpty()) System.out.println("AndroidRes: " + p.getKey() + ": no resource (set to 0): " + String.join(", ", absent));
            missing += absent.size();
        }
        System.out.println("AndroidRes: wrote " + byPackage.size() + " library R classes; " + missing + " library symbols have no resource (set to 0)");
    }

    /** Makes an AAR's res/ acceptable to aapt 1 (ANDROID-BUILD.md section 5.7 a-g). */
    static void rewriteRes(Path res, int maxApi) throws Exception {
        // Only files one level down, inside each qualifier folder, are collected.
        List<Path> xmls = new ArrayList<>();
        for (Path dir : list(res)) {
            Matcher api = API_DIR.matcher(dir.getFileName().toString());
            // With maxApi 30, values-v31 and drawable-v33 are deleted while values-v21 stays.
            if (api.find() && Integer.parseInt(api.group(1)) > maxApi) { deleteTree(dir); continue; } // g
            for (Path f : list(dir)) if (f.toString().endsWith(".xml")) xmls.add(f);
        }
        // All macro definitions are gathered before any file changes, because a reference may sit
        // in another file, even a layout; a name defined twice keeps the definition from the file
        // sorted later.
        Map<String, String> macros = new HashMap<>();
        for (Path f : xmls) {
            if (!isValues(f)) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xmls) {
            String s = Files.readString(f), original = s;
            if (isValues(f)) {
                // The whitespace after <id leaves other tags that start with id untouched; e.g.
                // <id name="x"/> becomes <item type="id" name="x"/>.
                s = s.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>"); // a
                // Removes format="..." only from attr tags naming an android: attribute;
                // quoteReplacement keeps any $ or backslash in the tag literal.
                s = ANDROID_ATTR.matcher(s).replaceAll(m -> Matcher.quoteReplacement(
                        m.group().replaceAll("\\sformat=\"[^\"]*\"", ""))); // b
                // e.g. <dimen name="w">50%</dimen> becomes <item type="dimen" format="fraction"
                // name="w">50%</item>.
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\"$1>$2</item>"); // d
                // Definitions are dropped once read; the leading \s* in MACRO also removes the
                // whitespace before each one.
                s = MACRO.matcher(s).replaceAll(""); // e
            } else {
                // Outside values folders, every @id/ reference becomes @+id/, which declares the
                // id if nothing else does.
                s = s.replace("=\"@id/", "=\"@+id/"); // c
            }
            // Up to ten rounds expand macros that refer to other macros; an unknown name is left
            // as written, so such a file runs all ten rounds and keeps its @macro/.
            for (int i = 0; i < 10 && s.contains("@macro/"); i++) // e, recursively
                s = MACRO_REF.matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            if (!s.equals(original)) Files.writeString(f, s);
            // Tested on the final text and run after the write above, because extractInlineXml
            // parses the file again from disk.
            if (s.contains(AAPT_NS)) extractInlineXml(f); // f
        }
    }

    /** Moves each {@code <aapt:attr>} child to its own file beside f and references it, as aapt2 does. */
    static void extractInlineXml(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // getElementsByTagNameNS only finds aapt:attr when the parser keeps namespaces.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        // The list is live and in document order, so walking it from the end removes each element
        // without shifting the indexes still to come, and a nested aapt:attr is moved out before
        // its ancestor's child is copied.
        NodeList found = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        // e.g. a file in drawable-v24 gives the type drawable, so its references read
        // @drawable/aapt_inline_NAME__i.
        String dir = f.getParent().getFileName().toString(), type = dir.split("-")[0];
        String base = "aapt_inline_" + f.getFileName().toString().replaceFirst("\\.xml$", "");
        for (int i = found.getLength() - 1; i >= 0; i--) { // innermost first
            Element attr = (Element) found.item(i);
            Element child = null;
            // Takes the first element child only; text and comment nodes are skipped.
            for (Node n = attr.getFirstChild(); n != null && child == null; n = n.getNextSibling())
                if (n instanceof Element) child = (Element) n;
            Element parent = (Element) attr.getParentNode();
            parent.removeChild(attr);
            // An aapt:attr without an element child is just removed, and no attribute is set for
            // it.
            if (child == null) continue;
            // i keeps names unique within one file, e.g. aapt_inline_ic_star__1 for the second
            // aapt:attr in ic_star.xml.
            String name = base + "__" + i;
            Document inline = dbf.newDocumentBuilder().newDocument();
            inline.appendChild(inline.importNode(child, true));
            write(inline, f.resolveSibling(name + ".xml"));
            String qname = attr.getAttribute("name");
            // A prefixed name such as android:src is resolved through the parent's in-scope
            // namespaces; an unprefixed one gets no namespace.
            String ns = qname.contains(":") ? parent.lookupNamespaceURI(qname.substring(0, qname.indexOf(':'))) : null;
            parent.setAttributeNS(ns, qname, "@" + type + "/" + name);
        }
        // Written once after all moves, so the file holds the references instead of the inline
        // children.
        write(doc, f);
    }

    /**
     * The default Transformer copies the tree as it is, without indenting.
     */
    static void write(Document doc, Path f) throws Exception {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f.toFile()));
    }

    /**
     * True for values and any qualified form such as values-night.
     */
    static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

    static String matchOne(Pattern p, String s) {
        Matcher m = p.matcher(s);
        // Throws instead of returning null, so a manifest without a package stops the run.
        if (!m.find()) throw new IllegalStateException("no " + p + " found");
        return m.group(1);
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                // Entries that would land outside dest after normalizing, such as ../x, are
                // skipped, as is any module-info.class.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest) || e.getName().endsWith("module-info.class")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets later archives and later runs overwrite a file at the same
                // path.
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // Sorted for a stable order; the try closes the directory stream that Files.list holds
        // open.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().toList(); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is already empty
            // when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
        }
    }
}
