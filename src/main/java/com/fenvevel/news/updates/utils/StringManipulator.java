/*
 * Converts between text symbols and fixed tokens made of letters and underscores, and escapes plus
 * signs and commas for URLs, all through one literal substring replacer. replaceAllSpecialToText
 * and replaceAllTextToSpecial map the same fourteen symbols in opposite directions, so running one
 * and then the other turns the tokens back into symbols. Every method returns "" for a null
 * source.
 */
package com.fenvevel.news.updates.utils;

public class StringManipulator {

	
	/**
	 * Replaces every non-overlapping occurrence, scanning left to right with indexOf so the
	 * pattern is matched literally, not as a regex. For example, "a,b,c" with "," replaced by
	 * "%2C" appends "a", the replacement, "b", the replacement, and then the tail "c" once no
	 * match remains, giving "a%2Cb%2Cc".
	 */
	public static String replaceAll(String source, String pattern, String replacement){
		
		if(source != null){
			StringBuffer sb = new StringBuffer();
			int patIdx = 0;
			while(true){

				int idx = source.indexOf(pattern, patIdx);

				if (idx == -1){
					sb.append( source.substring(patIdx) );
					break;
				}
				sb.append( source.substring(patIdx, idx) );
				sb.append( replacement );
				// Resuming after the match means text inserted by the replacement is never
				// searched again.
				patIdx = idx + pattern.length();
			}
			return sb.toString();
		}else{
			return "";
		}
	}
	
	public static String replaceAllTextToSpecial(String source){
		if(source == null){
			return "";
		}else{
			source = replaceAll(source, "ci_handler_apos_mark", "'");
			source = replaceAll(source, "ci_handler_ampersand_mark", "&");
			source = replaceAll(source, "ci_handler_comma_mark", ",");
			source = replaceAll(source, "ci_handler_not_mark", "!");
			source = replaceAll(source, "ci_handler_at_mark", "@");
			source = replaceAll(source, "ci_handler_hash_mark", "#");
			source = replaceAll(source, "ci_handler_doller_mark", "$");
			source = replaceAll(source, "ci_handler_percent_mark", "%");
			source = replaceAll(source, "ci_handler_star_mark", "*");
			source = replaceAll(source, "ci_handler_opensmallbracket_mark", "(");
			source = replaceAll(source, "ci_handler_closesmallbracket_mark", ")");
			source = replaceAll(source, "ci_handler_plus_mark", "+");
			source = replaceAll(source, "ci_handler_or_mark", "|");
			source = replaceAll(source, "ci_handler_colun_mark", ":");
		
			return source;						
		}
	}
	
	public static String replaceAllSpecialToText(String source){	
		if(source == null){
			return "";
		}else{
			// Tokens hold only letters and underscores, and no later step replaces those, so the
			// order of these steps cannot alter a token already written.
			source = replaceAll(source, "'", "ci_handler_apos_mark");
			source = replaceAll(source, "&", "ci_handler_ampersand_mark");
			source = replaceAll(source, ",", "ci_handler_comma_mark");
			source = replaceAll(source, "!", "ci_handler_not_mark");
			source = replaceAll(source, "@", "ci_handler_at_mark");
			source = replaceAll(source, "#", "ci_handler_hash_mark");
			source = replaceAll(source, "$", "ci_handler_doller_mark");
			source = replaceAll(source, "%", "ci_handler_percent_mark");
			source = replaceAll(source, "*", "ci_handler_star_mark");
			source = replaceAll(source, "(", "ci_handler_opensmallbracket_mark");
			source = replaceAll(source, ")", "ci_handler_closesmallbracket_mark");
			source = replaceAll(source, "+", "ci_handler_plus_mark");
			source = replaceAll(source, "|", "ci_handler_or_mark");
			source = replaceAll(source, ":", "ci_handler_colun_mark");
		
			return source;
		}
	}
	
	public static String replaceAllPlusToHex(String source){		
		if(source == null){
			return "";
		}else{
			// Writes "%20", the URL escape for a space, in place of each plus, so "a+b" becomes
			// "a%20b".
			source = replaceAll(source, "+", "%20");
			return source;
		}		
	}
	
	public static String replaceAllCommaToHex(String source){		
		if(source == null){
			return "";
		}else{
			source = replaceAll(source, ",", "%2C");
			return source;
		}
	}
}
