package com.ixridor.sdk.collections;

import java.io.PrintStream;
import java.io.PrintWriter;

public class FunctorException extends RuntimeException {
    /** The root cause of this Nested exception */
    private final Throwable rootCause;

    /**
     * Constructs a new {@code FunctorException} without a message or cause.
     */
    public FunctorException()  {
        super();
        this.rootCause = null;
    }

    /**
     * Constructs a new {@code FunctorException} with the specified message.
     *
     * @param msg the message describing this exception
     */
    public FunctorException(final String msg)  {
        super(msg);
        this.rootCause = null;
    }

    /**
     * Constructs a new {@code FunctorException} with the specified cause,
     * taking its message from the cause.
     *
     * @param rootCause  the underlying cause exception of this exception
     */
    public FunctorException(final Throwable rootCause)  {
        // The message is taken from the cause; a null cause leaves the message null.
        super(rootCause == null ? null : rootCause.getMessage());
        this.rootCause = rootCause;
    }

    /**
     * Constructs a new {@code FunctorException} with the specified message
     * and cause.
     *
     * @param msg the message describing this exception
     * @param rootCause  the underlying cause exception of this exception
     */
    public FunctorException(final String msg, final Throwable rootCause)  {
        super(msg);
        this.rootCause = rootCause;
    }

    /**
     * Returns the root cause of this {@code Exception} or {@code null}
     * if none.
     *
     * @return The root cause of this {@code Exception}.
     */
    @Override
    public Throwable getCause() {
        // The cause is never passed to a superclass constructor, so this field is the only record
        // of it.
        return rootCause;
    }

    /**
     * Prints a compound stack trace to {@code System.err}.
     */
    @Override
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    /**
     * Prints a compound stack trace to the specified print stream.
     *
     * @param out  the {@code PrintStream} to use
     */
    @Override
    public void printStackTrace(final PrintStream out)  {
        // Locking on the stream keeps a trace from interleaving with other writers using the same
        // stream.
        synchronized (out) {
            // Autoflush is off, so nothing reaches out until the flush below.
            final PrintWriter pw = new PrintWriter(out, false);
            printStackTrace(pw);
            // Flush the PrintWriter before it's GC'ed.
            pw.flush();
        }
    }

    /**
     * Prints a compound stack trace to the specified print writer.
     * The root cause is printed explicitly only if the runtime does not chain causes itself.
     *
     * @param out  the {@code PrintWriter} to use
     */
    @Override
    public void printStackTrace(final PrintWriter out) {
        synchronized (out) {
            super.printStackTrace(out);
            // Throwable.printStackTrace already prints the cause chain through getCause, so
            // printing it here as well would duplicate it.
            if (rootCause != null && !JDK_SUPPORTS_NESTED) {
                out.print("Caused by: ");
                rootCause.printStackTrace(out);
            }
        }
    }

    private static final boolean JDK_SUPPORTS_NESTED; // initialised below

    static {
        boolean flag = false;
        try {
            // Throwable.getCause exists on Java 1.4 and later, so on such runtimes the flag is
            // true and the explicit "Caused by" branch is skipped.
            Throwable.class.getDeclaredMethod("getCause");
            flag = true;
        } catch (final NoSuchMethodException ex) {
            flag = false;
        }
        JDK_SUPPORTS_NESTED = flag;
    }
}
