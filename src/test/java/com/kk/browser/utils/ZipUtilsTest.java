package com.kk.browser.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsEntriesWithTheirFoldersAndReplacesOldFiles() throws Exception {
        File zip = tmp.newFile("page.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A folder entry with no data comes before the file inside it.
        out.putNextEntry(new ZipEntry("startpage/"));
        out.putNextEntry(new ZipEntry("startpage/img/a.png"));
        out.write(new byte[] { 1, 2, 3 });
        out.putNextEntry(new ZipEntry("index.html"));
        out.write("<p>新</p>".getBytes(StandardCharsets.UTF_8));
        out.close();

        File dir = tmp.newFolder("files");
        // An old index.html is already there and must be replaced.
        Files.write(new File(dir, "index.html").toPath(), "old".getBytes(StandardCharsets.UTF_8));

        ZipUtils.unzip(zip.getPath(), dir.getPath() + "/");

        assertEquals("<p>新</p>", new String(Files.readAllBytes(new File(dir, "index.html").toPath()), StandardCharsets.UTF_8));
        // The file sits two folders deep, so unzip has to create both folders.
        byte[] png = Files.readAllBytes(new File(dir, "startpage/img/a.png").toPath());
        assertEquals(3, png.length);
        assertEquals(3, png[2]);
    }
}
