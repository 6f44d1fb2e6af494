package app.messages;

/** Marks the constructors that other classes call as (owner, null). */
public final class ConstructorAccess {

    /**
     * Private so that no instance of this marker class can be made.
     */
    private ConstructorAccess() {
    }
}
