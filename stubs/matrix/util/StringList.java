package matrix.util;

import java.util.ArrayList;

/** Stand-in of the host's list of strings. */
public class StringList extends ArrayList<String> {
}
