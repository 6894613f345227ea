/*
 * Checks FileConventor against a temporary folder that JUnit deletes after each test: reading a
 * single file, listing a directory's files, and the errors for a missing path or the wrong kind of
 * path.
 */
package com.valbedor.commons.utils.file;

import static org.junit.Assert.*;

import com.valbedor.commons.model.file.FileInfo;
import com.valbedor.commons.model.file.exception.FileConventorException;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileConventorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final FileConventor fc = new FileConventor();

    @Test
    public void readsAFileAndTheFilesOfADirectory() throws Exception {
        File file = tmp.newFile("a.txt");
        tmp.newFolder("sub");
        FileInfo info = fc.readFile(file.getPath());
        assertEquals("a.txt", info.getName());
        assertEquals(file, info.getFile());
        List<FileInfo> infos = fc.readFiles(tmp.getRoot().getPath());
        // The sub folder is not counted, so the listing holds only a.txt.
        assertEquals(1, infos.size());
        assertEquals("a.txt", infos.get(0).getName());
    }

    @Test
    public void rejectsMissingPathsAndTheWrongKind() throws Exception {
        File file = tmp.newFile("a.txt");
        // Each row gives the method to call, a path, and the method name the error position must
        // end with: a missing path fails in readFilePath, a directory given to readFile fails in
        // readFile, and a file given to readFiles fails in readFiles.
        String[][] calls = {
            {"file", new File(tmp.getRoot(), "missing").getPath(), "#readFilePath"},
            {"file", tmp.getRoot().getPath(), "#readFile"},
            {"files", file.getPath(), "#readFiles"}
        };
        for (String[] call : calls) {
            try {
                if (call[0].equals("file")) {
                    fc.readFile(call[1]);
                } else {
                    fc.readFiles(call[1]);
                }
                fail(call[1]);
            } catch (FileConventorException ex) {
                assertEquals(call[1], ex.getErrorValue());
                assertTrue(ex.getErrorPosition().endsWith(call[2]));
            }
        }
    }
}
