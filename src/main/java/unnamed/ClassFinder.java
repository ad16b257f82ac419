/*
 * Scans the class loader's resources under three package prefixes, loads each class name found
 * without initialising it, and keeps the classes that carry the given annotation. Directory roots
 * are walked recursively and jar roots are read entry by entry. All names are collected before any
 * is loaded. A failure under one prefix is logged and the scan goes on.
 */
package unnamed;

import java.io.File;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the app's classes (packages unnamed, com.valdevia, app.face) that carry an annotation, by
 * reading the class files the class loader serves from directories and jars.
 */
public class ClassFinder {

    /**
     * The trailing slash makes these work as resource paths and jar-entry prefixes, so unnamed/
     * does not match a sibling such as unnamedx/.
     */
    private static final String[] PACKAGES = {"unnamed/", "com/valdevia/", "app/face/"};

    private final List<Class<?>> classes;

    private ClassFinder(List<Class<?>> classes) {
        this.classes = classes;
    }

    public static ClassFinder find(Class<? extends Annotation> annotation) {
        ClassLoader loader = ClassFinder.class.getClassLoader();
        List<String> names = new ArrayList<>();
        for (String pkg : PACKAGES) {
            try {
                Enumeration<URL> roots = loader.getResources(pkg);
                while (roots.hasMoreElements()) {
                    collect(roots.nextElement(), pkg, names);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            try {
                // Passing false for initialize keeps static initialisers from running for every
                // scanned class.
                Class<?> cls = Class.forName(name, false, loader);
                // A name reached through two roots, such as a directory and a jar, loads to one
                // Class, and the contains check skips the repeat.
                if (cls.isAnnotationPresent(annotation) && !found.contains(cls)) {
                    found.add(cls);
                }
            } catch (Throwable ignored) {
                // a class whose dependencies are missing is not a candidate
            }
        }
        return new ClassFinder(found);
    }

    private static void collect(URL root, String pkg, List<String> names) throws Exception {
        if ("file".equals(root.getProtocol())) {
            // Going through toURI decodes escapes such as %20 before File uses the path. Protocols
            // other than file and jar are passed over.
            walk(new File(root.toURI()), pkg, names);
        } else if ("jar".equals(root.getProtocol())) {
            // The connection gives the whole jar, so every entry is filtered by prefix, and
            // subpackages are included.
            JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String entry = entries.nextElement().getName();
                if (entry.startsWith(pkg) && entry.endsWith(".class")) {
                    names.add(toClassName(entry));
                }
            }
        }
    }

    private static void walk(File dir, String path, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, path + file.getName() + "/", names);
            } else if (file.getName().endsWith(".class")) {
                names.add(toClassName(path + file.getName()));
            }
        }
    }

    private static String toClassName(String entry) {
        // Drops .class and turns slashes into dots, so unnamed/sub/Foo$Bar.class becomes
        // unnamed.sub.Foo$Bar, a binary name that Class.forName accepts.
        return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
    }

    public List<Class<?>> getClasses() {
        return classes;
    }
}
