package org.ixdavel.vol.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class ObjectToHTMLTable {

    /**
     * An object or array becomes an HTML table, nested values mapped the same way. A string,
     * number or boolean comes back as it stands, and JSON null gives null.
     */
    public static Object map(JsonElement element) {
        if (element.isJsonObject()) {
            StringBuilder html = new StringBuilder("<table>");
            for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
                html.append("<tr><td>").append(member.getKey()).append("</td><td>").append(cell(member.getValue())).append("</td></tr>");
            }
            return html.append("</table>").toString();
        }
        if (element.isJsonArray()) {
            StringBuilder html = new StringBuilder("<table>");
            for (JsonElement item : element.getAsJsonArray()) {
                html.append("<tr><td>").append(cell(item)).append("</td></tr>");
            }
            return html.append("</table>").toString();
        }
        return element.isJsonNull() ? null : element;
    }

    // Inside a cell a string shows without its quotes.
    private static Object cell(JsonElement element) {
        Object value = map(element);
        return value instanceof JsonPrimitive primitive ? primitive.getAsString() : value;
    }
}
