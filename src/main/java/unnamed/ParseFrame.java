package unnamed;

/** A block of a script being parsed: its keyword and the line it starts at. */
public record ParseFrame(Keyword keyword, int line) {
}
