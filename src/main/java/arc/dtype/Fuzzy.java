package arc.dtype;

/**
 * A three-valued answer: yes, no or maybe.
 */
public enum Fuzzy {
    YES, NO, MAYBE
}
