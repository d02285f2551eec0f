package data;

/**
 * Turns database text into HTML for Html.fromHtml.
 */
public class DataFunctions
{
    /**
     * Line breaks become <br>, which Html.fromHtml would otherwise fold into spaces.
     */
    public static String getHtmlText(String text) {
        return text.replace("\n", "<br>");
    }
}
