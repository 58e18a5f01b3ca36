package ru.galtatra.connector.lib;

import ru.galtatra.connector.lib.SAParam.ID;
import ru.galtatra.connector.utils.Utils;

/**
 * Answers the terminal's own requests (SAF_OPER_ID 63, SAF_CMD_MODE2 16..18) sent during an
 * exchange. This connector takes no part in them, so the answer echoes the command with
 * response code "00"; the terminal then goes on with the operation.
 */
class CustomCommand {

	SAParam Execute(SAParam request) {
		Utils.d("CustomCommand.Execute " + request.getString(ID.SAF_CMD_MODE2));
		SAParam answer = new SAParam();
		for (ID id : new ID[] {ID.SAF_TERMINAL_ID, ID.SAF_OPER_ID, ID.SAF_CMD_MODE2}) {
			if (!request.isEmpty(id)) answer.putString(id, request.getString(id));
		}
		answer.putString(ID.SAF_RESPONSE_CODE, "00");
		return answer;
	}

	void Release() { }
}
