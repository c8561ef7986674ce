package rtf.convert;

/**
 * A packed path command of an RTF shape's segment info (pSegmentInfo): the command in the top
 * three bits (0 line, 1 curve, 2 move, 3 close, 4 end), the count of segments in the low 13.
 */
public class PathCommandUtils {
	private PathCommandUtils() {
	}

	public static int commandType(int command) {
		// 0x4001 gives type 2 (move).
		return (command >> 13) & 0x7;
	}

	public static int commandCount(int command) {
		// 0x4001 gives count 1; at most 8191.
		return command & 0x1FFF;
	}
}
