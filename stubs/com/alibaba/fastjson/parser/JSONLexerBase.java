// Stand-in for fastjson's JSON lexer base (fastjson is not in the build): the character access only.
package com.alibaba.fastjson.parser;

public abstract class JSONLexerBase {
    public abstract char charAt(int index);
}
