/*
 * Forwards Object's clone, hashCode, toString and equals, plus the static main entry point, to
 * functions held in private Vars of the "fs" namespace. When a Var is unbound or holds nil, each
 * Object method falls back to Object's own behaviour, while main throws. The static block loads
 * the namespace when the class initialises, so the functions exist before the first call.
 */
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class fs {
    /**
     * Each Var is read on every call rather than cached, so redefining the function takes effect
     * without reloading this class.
     */
    private static final Var mainVar = Var.internPrivate("fs", "-main");

    private static final Var equalsVar = Var.internPrivate("fs", "-equals");

    private static final Var toStringVar = Var.internPrivate("fs", "-toString");

    private static final Var hashCodeVar = Var.internPrivate("fs", "-hashCode");

    private static final Var cloneVar = Var.internPrivate("fs", "-clone");

    public Object clone() {
        try {
            Var cloneVar = fs.cloneVar;
            Object fn = cloneVar.isBound() ? cloneVar.get() : null;
            // The fallback is Object.clone, which throws CloneNotSupportedException because fs
            // does not implement Cloneable; rethrow passes that checked exception on unwrapped.
            return fn != null ? ((IFn) fn).invoke(this) : super.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public int hashCode() {
        Var hashCodeVar = fs.hashCodeVar;
        Object fn = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        // The function must return a Number; intValue keeps only the low 32 bits of a Long result.
        return fn != null ? ((Number) ((IFn) fn).invoke(this)).intValue() : super.hashCode();
    }

    public String toString() {
        Var toStringVar = fs.toStringVar;
        Object fn = toStringVar.isBound() ? toStringVar.get() : null;
        return fn != null ? (String) ((IFn) fn).invoke(this) : super.toString();
    }

    public boolean equals(Object other) {
        Var equalsVar = fs.equalsVar;
        Object fn = equalsVar.isBound() ? equalsVar.get() : null;
        // The function must return a Boolean; a nil result passes the cast but then fails on
        // booleanValue.
        return fn != null ? ((Boolean) ((IFn) fn).invoke(this, other)).booleanValue() : super.equals(other);
    }

    public static void main(String[] args) {
        Var mainVar = fs.mainVar;
        Object fn = mainVar.isBound() ? mainVar.get() : null;
        if (fn != null) {
            ((IFn) fn).applyTo(RT.seq(args));
        } else {
            throw new java.lang.UnsupportedOperationException("fs/-main not defined");
        }
    }

    // Loads the Clojure namespace that defines the -main, -equals, ... functions.
    static {
        ((IFn) RT.var("clojure.core", "load")).invoke("/fs");
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged, and the
        // declared return type lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
