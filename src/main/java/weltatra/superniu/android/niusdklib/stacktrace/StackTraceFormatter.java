/*
 * Formats a throwable and its chain of causes as text, listing the innermost cause first and each
 * enclosing throwable after it with a " Caused by: " prefix. Each throwable's stack frames are
 * taken from its own printStackTrace output, and frames it shares with the next outer throwable
 * are dropped, so only the outermost one is printed in full.
 */
package weltatra.superniu.android.niusdklib.stacktrace;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class StackTraceFormatter {
    /**
     * Used both to split printStackTrace output and to join the result lines; StringTokenizer
     * treats each of its characters as a delimiter and skips empty tokens.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static String chainToString(Throwable throwable) {
        List<Throwable> chain;
        // Walks getCause() from the given throwable, stopping at null or at a throwable already
        // seen, so a cyclic cause chain ends. A null argument leaves the list empty and get(count
        // - 1) then throws.
        for (chain = new ArrayList<>(); throwable != null && !chain.contains(throwable); throwable = throwable.getCause()) {
            chain.add(throwable);
        }

        int count = chain.size();
        List<String> lines = new ArrayList<>();
        // Starts with the innermost cause's frames; each pass trims them against the next outer
        // throwable's untrimmed frames.
        List<String> frames = getStackFrames(chain.get(count - 1));

        // Root cause first, each enclosing throwable after it
        List<String> nextFrames;
        for (int i = count - 1; i >= 0; --i) {
            if (i != 0) {
                nextFrames = getStackFrames(chain.get(i - 1));
                // Trims chain[i]'s frames in place; nextFrames stays whole and becomes frames for
                // the next pass.
                removeCommonFrames(frames, nextFrames);
            } else {
                nextFrames = frames;
            }

            if (i == count - 1) {
                lines.add(chain.get(i).toString());
            } else {
                lines.add(" Caused by: " + chain.get(i).toString());
            }

            lines.addAll(frames);
            frames = nextFrames;
        }

        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = lines.iterator();

        while (iterator.hasNext()) {
            String line = iterator.next();
            builder.append(line).append(LINE_SEPARATOR);
        }

        return builder.toString();
    }

    // Removes the frames that frames shares with otherFrames, comparing from the bottom of both
    private static void removeCommonFrames(List<String> frames, List<String> otherFrames) {
        // Steps both lists from the end in lockstep and removes every position whose strings
        // match, without stopping at a mismatch. For example, [a,b,c] against [x,b,c] drops c and
        // b and keeps a.
        int index = frames.size() - 1;

        for (int otherIndex = otherFrames.size() - 1; index >= 0 && otherIndex >= 0; --otherIndex) {
            String frame = frames.get(index);
            String otherFrame = otherFrames.get(otherIndex);
            if (frame.equals(otherFrame)) {
                frames.remove(index);
            }

            --index;
        }

    }

    private static List<String> getStackFrames(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter, true);
        throwable.printStackTrace(printWriter);
        String trace = stringWriter.toString();
        StringTokenizer tokenizer = new StringTokenizer(trace, LINE_SEPARATOR);
        List<String> frames = new ArrayList<>();

        // Collects the first run of "at ..." lines
        boolean inFrames = false;
        while (tokenizer.hasMoreTokens()) {
            String line = tokenizer.nextToken();
            int atIndex = line.indexOf("at");
            // A frame line is one whose text before the first "at" is blank. The loop stops at the
            // first other line after frames begin, so "Caused by" sections and "... n more" lines
            // are left out.
            if (atIndex != -1 && line.substring(0, atIndex).trim().isEmpty()) {
                frames.add(line);
                inFrames = true;
            } else if (inFrames) {
                break;
            }
        }

        return frames;
    }
}
