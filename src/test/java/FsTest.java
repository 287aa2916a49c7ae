/*
 * Tests a Java class fs that is tied to Clojure vars. One test captures what main writes to
 * Clojure's out and err streams; the other shows that toString follows a root binding of the var
 * fs/-toString at call time.
 */
import static org.junit.jupiter.api.Assertions.*;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FsTest {
    @Test
    void mainListsDirectoriesAndReportsMissingPaths(@TempDir Path dir) throws Exception {
        Files.createFile(dir.resolve("b.txt"));
        Files.createDirectory(dir.resolve("a"));
        StringWriter out = new StringWriter(), err = new StringWriter();
        // Thread bindings for out and err send main's printing into the two writers; popping them
        // in finally restores the previous bindings even if main throws.
        Var.pushThreadBindings(RT.map(RT.OUT, out, RT.ERR, err));
        try {
            fs.main(new String[] {dir.toString(), "nope"});
        } finally {
            Var.popThreadBindings();
        }
        String nl = System.lineSeparator();
        // The expected order is "a" then "b.txt", one name per line, and the directory name has no
        // suffix.
        assertEquals("a" + nl + "b.txt" + nl, out.toString());
        // Only the missing path "nope" is reported, and it goes to err alone.
        assertEquals("fs: nope: no such file or directory" + nl, err.toString());
    }

    @Test
    void objectMethodsFollowTheNamespace() {
        fs object = new fs();
        assertTrue(object.toString().startsWith("fs@"));
        assertThrows(CloneNotSupportedException.class, object::clone);
        Var toString = RT.var("fs", "-toString");
        // constantly gives a function that returns "an fs" for any arguments, so toString returns
        // that string.
        toString.bindRoot(((IFn) RT.var("clojure.core", "constantly")).invoke("an fs"));
        try {
            assertEquals("an fs", object.toString());
        } finally {
            // Unbinding the root in finally keeps the override from leaking into later tests.
            toString.unbindRoot();
        }
    }
}
