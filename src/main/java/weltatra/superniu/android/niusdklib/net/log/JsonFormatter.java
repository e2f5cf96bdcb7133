/*
 * Pretty-prints JSON text. It adds a newline after each opening bracket and comma and before each
 * closing bracket, and indents with one tab per open level.
 */
package weltatra.superniu.android.niusdklib.net.log;

/**
 * Formats Json for pretty printing
 *
 */
public class JsonFormatter {
    private static String indent(int number) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; i++) {
            result.append("\t");
        }
        return result.toString();
    }

    public static String format(String s) {
        StringBuffer result = new StringBuffer();

        // number counts unclosed brackets. An unbalanced closing bracket can drive it negative,
        // and indent then returns an empty string.
        int number = 0;
        char key = 0;

        // 遍历输入字符串。
        for (int i = 0; i < s.length(); i++) {
            key = s.charAt(i);

            // Indentation is added only when a character follows a newline, so line breaks never
            // leave trailing tabs. For {"a":1,"b":[2]} the lines are {, tab "a":1,, tab "b":[, two
            // tabs 2, tab ], then }.
            if (number > 0 && '\n'==(result.charAt(result.length() - 1))) {
                result.append(indent(number));
            }
            // 遇到{ [换行，且下一行缩进
            // 遇到} ]换行，当前行缩进
            // 遇到，换行
            switch (key) {
                // The scan does not track quoted strings, so brackets and commas inside string
                // values also break lines.
                case '[':
                case '{':
                    result.append(key + "\n");
                    number++;
                    break;
                case ',':
                    result.append(key + "\n");
                    break;
                case '}':
                case ']':
                    result.append("\n");
                    number--;
                    result.append(indent(number));
                    result.append(key);
                    break;
                default:
                    result.append(key);
                    break;
            }

        }
        return result.toString();
    }
}
