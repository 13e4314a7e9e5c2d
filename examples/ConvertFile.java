import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import org.ixdavel.vol.core.VOL_conversion;

// Reads the JSON file named on the command line and prints it converted to GeoJSON.
public class ConvertFile {

    public static void main(String[] args) throws Exception {
        String payload = Files.readString(Path.of(args[0]));
        System.out.println(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(VOL_conversion.convert(payload)));
    }
}
