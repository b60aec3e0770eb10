package unnamed;

import java.util.Locale;

public final class LinkReferenceParser extends TextBuilderBase {

  public final PageCache pageCache = new PageCache();
  public final ReferenceState parserState = new ReferenceState();

  @Override
  public final boolean canInterrupt() {
    return true;
  }

  @Override
  public final BlockNode getResult() {
    return pageCache;
  }

  @Override
  public final void parseLine(CharSequence line) {
    ReferenceState contextParserState = this.parserState;
    StringBuilder contextRawText = contextParserState.rawText;
    if (contextRawText.length() != 0) {
      contextRawText.append('\n');
    }
    contextRawText.append(line);

    // phase values: 1 start, 2 label, 3 destination, 4 title start, 5 title body, 6 rejected
    int begin = 0;
    while (begin < line.length()) {
      int nonSpacePos;
      int linkEnd;
      int close;
      switch (ValueUtils.ordinalOf(contextParserState.phase)) {
        case 0:
          begin = ResultUtils.skipSpaces(line, begin, line.length());
          if (begin < line.length() && line.charAt(begin) == '[') {
            contextParserState.phase = 2;
            contextParserState.labelBuffer = new StringBuilder();
            begin++;
            if (begin >= line.length()) {
              contextParserState.labelBuffer.append('\n');
            }
          } else {
            begin = -1;
          }
          break;
        case 1:
          nonSpacePos = SlideLayoutChecker.findBracketEnd(begin, line);
          if (nonSpacePos != -1) {
            contextParserState.labelBuffer.append(line, begin, nonSpacePos);
            if (nonSpacePos >= line.length()) {
              contextParserState.labelBuffer.append('\n');
              begin = nonSpacePos;
            } else if (line.charAt(nonSpacePos) == ']') {
              int colonPos = nonSpacePos + 1;
              if (colonPos < line.length() && line.charAt(colonPos) == ':' && contextParserState.labelBuffer.length() <= 999) {
                String label = LinkPatterns.WHITESPACE
                    .matcher(contextParserState.labelBuffer.toString().trim().toLowerCase(Locale.ROOT))
                    .replaceAll(" ");
                if (!label.isEmpty()) {
                  contextParserState.normalized = label;
                  contextParserState.phase = 3;
                  nonSpacePos += 2;
                  begin = ResultUtils.skipSpaces(line, nonSpacePos, line.length());
                } else {
                  begin = -1;
                }
              } else {
                begin = -1;
              }
            } else {
              begin = -1;
            }
          } else {
            begin = -1;
          }
          break;
        case 2:
          nonSpacePos = ResultUtils.skipSpaces(line, begin, line.length());
          linkEnd = SlideLayoutChecker.findLinkEnd(nonSpacePos, line);
          if (linkEnd == -1) {
            begin = -1;
          } else {
            String rawDest;
            if (line.charAt(nonSpacePos) == '<') {
              nonSpacePos++;
              rawDest = line.subSequence(nonSpacePos, linkEnd - 1).toString();
            } else {
              rawDest = line.subSequence(nonSpacePos, linkEnd).toString();
            }
            contextParserState.label = rawDest;
            begin = ResultUtils.skipSpaces(line, linkEnd, line.length());
            if (begin >= line.length()) {
              contextParserState.closed = true;
              contextRawText.setLength(0);
              contextParserState.phase = 4;
            } else if (begin == linkEnd) {
              begin = -1;
            } else {
              contextParserState.phase = 4;
            }
          }
          break;
        case 3:
          begin = ResultUtils.skipSpaces(line, begin, line.length());
          if (begin >= line.length()) {
            contextParserState.phase = 1;
          } else {
            contextParserState.delimiter = '\u0000';
            char delim = line.charAt(begin);
            if (delim != '"' && delim != '\'') {
              if (delim == '(') {
                contextParserState.delimiter = ')';
              }
            } else {
              contextParserState.delimiter = delim;
            }

            if (contextParserState.delimiter != '\u0000') {
              contextParserState.phase = 5;
              contextParserState.title = new StringBuilder();
              begin++;
              if (begin == line.length()) {
                contextParserState.title.append('\n');
              }
            } else {
              contextParserState.storeReference();
              contextParserState.phase = 1;
            }
          }
          break;
        case 4:
          close = SlideLayoutChecker.indexOfUnescaped(line, begin, contextParserState.delimiter);
          if (close == -1) {
            begin = -1;
          } else {
            contextParserState.title.append(line.subSequence(begin, close));
            if (close < line.length()) {
              close++;
              begin = ResultUtils.skipSpaces(line, close, line.length());
              if (begin != line.length()) {
                begin = -1;
              } else {
                contextParserState.closed = true;
                contextParserState.storeReference();
                contextRawText.setLength(0);
                contextParserState.phase = 1;
              }
            } else {
              contextParserState.title.append('\n');
              begin = close;
            }
          }
          break;
        case 5:
          return;
      }

      if (begin == -1) {
        contextParserState.phase = 6;
        break;
      }
    }

  }

  @Override
  public final void finish() {
    if (this.parserState.rawText.length() == 0) {
      this.pageCache.flush();
    }
  }

  @Override
  public final Range getReplacement(ReaderState state) {
    return !state.rejected ? Range.of(state.offset) : null;
  }

  @Override
  public final void addTo(TextWriter textWriter) {
    StringBuilder contextRawText = this.parserState.rawText;
    if (contextRawText.length() > 0) {
      textWriter.addReference(contextRawText.toString(), this.pageCache);
    }

  }
}
