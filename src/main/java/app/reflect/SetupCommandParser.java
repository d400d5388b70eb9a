/*
 * Turns a JSON setup command into its concrete DTO in two passes. First it reads a type field and
 * resolves it by name to a SetupCommandType. Then it looks up the matching class in a static
 * table, and Gson deserializes the whole input into that class. The class is a static utility with
 * a private constructor.
 */
package app.reflect;

import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.Personalize;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.RunCdmSession;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommandType;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class SetupCommandParser {

    private static final String DECODED_STRING = StringDecoder2.decode("", (char) (ConstantsDelta.delta() ^ 0xac93211b), (char) (CharKeyD.nextInt() ^ 0x1728b282));
    /**
     * Only four types are mapped; any other SetupCommandType is rejected by parse.
     */
    private static final Map<SetupCommandType, Class<? extends SetupCommand>> COMMAND_CLASSES = new HashMap<>();

    static {
        COMMAND_CLASSES.put(SetupCommandType.PERSONALIZE, Personalize.class);
        COMMAND_CLASSES.put(SetupCommandType.CDM, RunCdmSession.class);
        COMMAND_CLASSES.put(SetupCommandType.POLL, PollForMoreData.class);
        COMMAND_CLASSES.put(SetupCommandType.AKE, AkeCommand.class);
    }

    private SetupCommandParser() {
    }

    public static SetupCommand parse(String input) {
        SetupCommandType type = parseType(input);
        Class<? extends SetupCommand> target = COMMAND_CLASSES.get(type);
        // This covers enum constants that exist but have no DTO class; the offending type is
        // appended to the message.
        if (target == null) {
            throw new IllegalArgumentException(StringDecoder2.decode("", (char) (ConstantsDelta.delta() ^ 0xac93218a), (char) (CharKeyC.nextInt() ^ 0xbd099d4e)) + type);
        }
        // The input is parsed a second time here, so fields beyond the type field are read only by
        // Gson.
        return new Gson().fromJson(input, target);
    }

    private static SetupCommandType parseType(String input) {
        // Unknown type names make valueOf throw IllegalArgumentException. If the field is missing,
        // JsonObject.get returns null and getAsString fails with a NullPointerException.
        // Non-object JSON fails in getAsJsonObject.
        return SetupCommandType.valueOf(new JsonParser().parse(input).getAsJsonObject().get(StringDecoder2.decodeWithAltTable("", (char) (ConstantsDelta.delta() ^ 0xac932195), (char) (CharKeyB.nextInt() ^ 0x9b265fb3), (char) (ConstantsDelta.delta() ^ 0xac93210a))).getAsString());
    }
}
