package arc.streams;

import java.io.OutputStream;

/**
 * An output stream to data whose length may exceed the range of an int.
 */
public abstract class LongOutputStream extends OutputStream {

}
