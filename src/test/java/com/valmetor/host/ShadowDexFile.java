package com.valmetor.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of ARouter.init: on a device ARouter lists the app's classes from its dex files;
 * under Robolectric there are none, so the app's route classes are listed from the class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> dirs = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            List<String> files = new ArrayList<>();
            if ("jar".equals(dir.getProtocol())) {
                // a module's packaged jar (mvn verify puts the reactor's jars on the class path)
                try (JarFile jar = ((JarURLConnection) dir.openConnection()).getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        if (e.getName().startsWith(ROUTES + "/")) {
                            files.add(e.getName().substring(ROUTES.length() + 1));
                        }
                    }
                }
            } else {
                String[] list = new File(dir.toURI()).list();
                files.addAll(Arrays.asList(list == null ? new String[0] : list));
            }
            for (String f : files) {
                if (f.endsWith(".class") && !f.contains("/")) {
                    names.add(ROUTES.replace('/', '.') + "." + f.replace(".class", ""));
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
